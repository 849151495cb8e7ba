// Stand-in for the LinkedIn mobile SDK LISessionManager: LinkedIn sign-in is not available here.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class LinkedInLoginManager {
    private static final LinkedInLoginManager INSTANCE = new LinkedInLoginManager();

    public static LinkedInLoginManager getInstance(Context context) { return INSTANCE; }

    /**
     * The listener gets the error before init returns; the LinkedIn SDK would start sign-in
     * instead.
     */
    public void init(Activity activity, LinkedInScope scope, LoginListener listener, boolean showGoToAppStore) {
        listener.onAuthError(new LinkedInLoginError("LinkedIn sign-in is not available"));
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
