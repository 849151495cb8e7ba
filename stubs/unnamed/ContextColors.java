// Stand-in for androidx.core.content.ContextCompat.getColor (renamed).
package unnamed;

import android.content.Context;

public class ContextColors {

    public static int getColor(Context context, int id) {
        // Calls Context.getColor directly, which needs API 23, while ContextCompat falls back to
        // Resources.getColor on older versions.
        return context.getColor(id);
    }
}
