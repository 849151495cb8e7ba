// Stand-in for Play services GoogleApiAvailability: the stand-in services count as present (0 = SUCCESS).
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class PlayServicesChecker {
    private static final PlayServicesChecker INSTANCE = new PlayServicesChecker();

    public static PlayServicesChecker getInstance() { return INSTANCE; }

    public int isGooglePlayServicesAvailable(Context context) { return 0; }

    public int getAvailabilityCode(Context context) { return isGooglePlayServicesAvailable(context); }

    public int checkStatus(Context context) { return isGooglePlayServicesAvailable(context); }

    public int checkAvailability(Context context) { return isGooglePlayServicesAvailable(context); }

    /** Codes 1 (missing), 2 (update required) and 3 (disabled) can be resolved by the user. */
    public boolean isUserResolvableError(int code) { return code >= 1 && code <= 3; }

    public boolean isResolvableError(int code) { return isUserResolvableError(code); }

    public boolean isUserRecoverableError(int code) { return isUserResolvableError(code); }

    /**
     * This always builds a plain message dialog, even for code 0, for which the library returns
     * null.
     */
    public Dialog getErrorDialog(Activity activity, int code, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Google Play services error " + code)
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
