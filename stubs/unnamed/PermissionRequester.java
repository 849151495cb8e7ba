// Stand-in for androidx.core.app.ActivityCompat's permission calls (renamed).
package unnamed;

import android.app.Activity;

/**
 * Unlike ActivityCompat, both calls go straight to the API 23 framework methods, with no
 * older-release path.
 */
public class PermissionRequester {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
