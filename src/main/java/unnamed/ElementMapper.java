package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.evdavia.main.utilities.SMUDEUtils;

public class ElementMapper {
    public static SafetyNetChecker safetyNetClient;

    public static int xorKey(int key) {
        return key ^ 0x000BF44B;
    }

    public static String xorKeyToString(int key) {
        // XOR the key with 0x000BF44B
        key ^= 0x000BF44B;

        // Convert the result to a string
        return String.valueOf(key);
    }

    // ids of the cards the user has viewed, as read from the key table
    public static final java.util.Set<Integer> ids = new java.util.HashSet<>();

    public static void addId(int id) {
        ids.add(id);
    }

    public String toElementId(int key) {
        return xorKeyToString(key);
    }

    public String toCommunityId(int key) {
        return xorKeyToString(key);
    }

    public static void checkRootStatus(Activity activity, RootStatusCallback callback) {
        runSafetyNetCheck(activity, callback);
    }

    public static void runSafetyNetCheck(final Activity activity, final RootStatusCallback callback) {
        // Check if Google Play services is available on the device
        if (!isPlayServicesAvailable(activity)) {
            // Google Play services is not available, assume the device might be rooted
            callback.onResult("TRUE");
        } else {
            // Google Play services is available, proceed with SafetyNet check
            String apiKey = "YOUR_SAFETYNET_API_KEY";
            safetyNetClient = new SafetyNetChecker(apiKey);

            // Execute the SafetyNet API call
            safetyNetClient.check(activity, new SafetyNetChecker.Callback() {
                @Override
                public void onSuccess(boolean ctsMatch, boolean basicIntegrity) {
                    if (ctsMatch) {
                        // Device profile matches CTS, likely not rooted
                        Log.d("SafetyNet Check", "success CTS: TRUE");
                        callback.onResult("FALSE");
                    } else if (basicIntegrity) {
                        // Device fails CTS but passes basic integrity
                        Log.d("SafetyNet Check", "success Basic: TRUE");
                        callback.onResult("FALSE");
                    } else {
                        // Rooting detected
                        Log.d("SafetyNet Check", "success Rooted: FOUND");
                        callback.onResult("TRUE");
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // Handle error and failure
                    Log.d("SafetyNet Check:", errorMessage + " - " + errorCode);
                    callback.onResult("FALSE");
                }
            });
        }
    }

    public static boolean isPlayServicesAvailable(Activity activity) {
        try {
            // Check if Google Play services is available on the device
            PlayServicesChecker googleApiAvailability = PlayServicesChecker.getInstance();
            int resultCode = googleApiAvailability.getAvailabilityCode(activity);
            if (resultCode != 0) {
                // Google Play services is not available
                if (googleApiAvailability.isUserResolvableError(resultCode)) {
                    Dialog dialog = googleApiAvailability.getErrorDialog(activity, resultCode, 2404);
                    dialog.show();
                }
                return false;
            }
            return true;
        } catch (Exception exception) {
            SMUDEUtils.printStack(exception);
        }
        return false;
    }
}
