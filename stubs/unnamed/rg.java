// Stand-in for com.android.volley.Response (obfuscated): a(result, entry) = success, b = Listener, a = ErrorListener.
package unnamed;

public class rg<T> extends ResponseCallbacks<T> {
    private rg(T result, Object cacheEntry) {
        super(result, cacheEntry, null);
    }

    public static <T> rg<T> a(T result, Object cacheEntry) {
        return new rg<>(result, cacheEntry);
    }

    public interface b<T> extends ResponseListener<T> {
    }

    public interface a extends ErrorListener {
        void onErrorResponse(wg error);

        default void onErrorResponse(RequestError error) {
            onErrorResponse((wg) error);
        }
    }
}
