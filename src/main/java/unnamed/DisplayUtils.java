/*
 * Converts dp and sp values to pixels using the display metrics of the given resources.
 */
package unnamed;

import android.content.res.Resources;

public class DisplayUtils {

    public static float dpToPx(Resources res, float dp) {
        // The result is rounded to whole pixels, so a caller that casts to int gets the rounded value:
        // 10 dp at density 2 gives 20.
        return Math.round(dp * res.getDisplayMetrics().density);
    }

    public static float spToPx(Resources res, float sp) {
        return sp * res.getDisplayMetrics().scaledDensity;
    }

}
