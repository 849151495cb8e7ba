// Stand-in for com.android.volley.RequestQueue (renamed): enqueue = add, getResponseCache = getCache.
package unnamed;

import java.util.Map;

public class HttpRequestQueue extends RequestQueue {
    public <T> ApiRequest<T> enqueue(ApiRequest<T> request) {
        return add(request);
    }

    public Map<String, Object> getResponseCache() {
        return getCache();
    }
}
