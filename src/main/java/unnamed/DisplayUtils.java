/*
 * Converts dp and sp values to pixels using the display metrics of the given resources.
 */
package unnamed;

import android.content.res.Resources;

public class DisplayUtils {

    public static float dpToPx(Resources res, float dp) {
        // The 0.5 is there to round when the caller casts to int, but the float is returned as is:
        // 10 dp at density 2 gives 20.5.
        return dp * res.getDisplayMetrics().density + 0.5F;
    }

    public static float spToPx(Resources res, float sp) {
        return sp * res.getDisplayMetrics().scaledDensity;
    }

}
