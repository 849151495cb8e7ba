// Stand-in for Volley's StringRequest (renamed): the answer body as a String.
package unnamed;

import java.nio.charset.Charset;

public class PostStringRequest extends ApiRequest<String> {
    public PostStringRequest(int method, String url, ResponseCallbacks.ResponseListener<String> listener,
                             ResponseCallbacks.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected ResponseCallbacks<String> parseNetworkResponse(NetworkResponse response) {
        // An unknown charset name makes Charset.forName throw here, whereas Volley's StringRequest
        // decodes with the default charset.
        String parsed = new String(response.data, Charset.forName(CacheHeaderParser.parseCharset(response.headers)));
        return ResponseCallbacks.success(parsed, CacheHeaderParser.parseCacheHeaders(response));
    }
}
