// Stand-in for com.android.volley.Response (renamed): a parsed result or an error, and the listener types.
package unnamed;

public class ResponseCallbacks<T> {
    public final T result;
    /**
     * Typed as any Object here, where Volley's Response holds a Cache.Entry.
     */
    public final Object cacheEntry;
    public final VolleyError error;

    protected ResponseCallbacks(T result, Object cacheEntry, VolleyError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> ResponseCallbacks<T> success(T result, Object cacheEntry) {
        return new ResponseCallbacks<>(result, cacheEntry, null);
    }

    public static <T> ResponseCallbacks<T> error(VolleyError error) {
        return new ResponseCallbacks<>(null, null, error);
    }

    public interface ResponseListener<T> {
        void onResponse(T response);
    }

    public interface Listener<T> extends ResponseListener<T> {
    }

    public interface ErrorListener {
        void onErrorResponse(RequestError error);
    }
}
