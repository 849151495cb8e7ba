// Stand-in for com.android.volley.Response as LocationEditFragment names it (Listener, ErrorListener); also the
// super-interface of ResponseSource (a header that carries its formatted form), which needs no members here.
package unnamed;

public interface Response {
    interface Listener<T> extends ResponseCallbacks.ResponseListener<T> {
    }

    interface ErrorListener extends ResponseCallbacks.ErrorListener {
        void onErrorResponse(VolleyError error);

        default void onErrorResponse(RequestError error) {
            onErrorResponse((VolleyError) error);
        }
    }
}
