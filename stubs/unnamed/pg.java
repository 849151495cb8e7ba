// Stand-in for com.android.volley.Request<T> (obfuscated): parseNetworkResponse(mg) gives an rg.
package unnamed;

public abstract class pg<T> extends ApiRequest<T> {
    public pg(int method, String url, rg.b<T> listener, rg.a errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected ResponseCallbacks<T> parseNetworkResponse(NetworkResponse response) {
        return parseNetworkResponse(new mg(response));
    }

    protected abstract rg<T> parseNetworkResponse(mg response);
}
