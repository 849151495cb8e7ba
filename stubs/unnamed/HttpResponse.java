// Stand-in for com.android.volley.Response (renamed; not org.apache.http.HttpResponse): same listener types.
package unnamed;

public class HttpResponse<T> extends ResponseCallbacks<T> {
    private HttpResponse() {
        super(null, null, null);
    }
}
