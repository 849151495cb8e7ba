// Stand-in for the LinkedIn mobile SDK APIHelper: there is no LinkedIn session, so every request fails.
package unnamed;

import android.content.Context;

public class LinkedInClient {
    private static final LinkedInClient INSTANCE = new LinkedInClient();

    public static LinkedInClient getInstance(Context context) { return INSTANCE; }

    public void getRequest(Context context, String url, ApiResponseListener listener) {
        listener.onApiError(new ApiError("LinkedIn sign-in is not available"));
    }
}
