// Stand-in for a Play services SafetyNet attestation helper: the attestation service is not rebuilt,
// so every check reports an error.
package unnamed;

import android.app.Activity;

public class SafetyNetChecker {
    public final String apiKey;

    public SafetyNetChecker(String apiKey) { this.apiKey = apiKey; }

    public void check(Activity activity, Callback callback) {
        callback.onError(-1, "SafetyNet attestation is not available");
    }

    public interface Callback {
        void onSuccess(boolean ctsMatch, boolean basicIntegrity);

        void onError(int errorCode, String errorMessage);
    }
}
