// Stand-in for androidx.core.content.ContextCompat.checkSelfPermission (renamed).
package unnamed;

import android.content.Context;

public class PermissionUtils {

    /**
     * Unlike ContextCompat, there is no null-permission check and no pre-API-23 path.
     */
    public static int check(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
