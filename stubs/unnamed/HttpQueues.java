// Stand-in for com.android.volley.toolbox.Volley (renamed): newQueue(context).
package unnamed;

import android.content.Context;

public class HttpQueues {
    public static HttpRequestQueue newQueue(Context context) {
        return new HttpRequestQueue();
    }
}
