// Stand-in for com.android.volley.toolbox.Volley (renamed): a new request queue.
package unnamed;

import android.content.Context;

public class RequestQueueFactory {
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }

    public static RequestQueue createRequestQueue(Context context) {
        return new RequestQueue();
    }
}
