// Stand-in for com.android.volley.Request<T> (renamed): what to send (method, url, headers, params or body),
// how to parse the answer, the listeners, tag and retry policy. Sent by RequestQueue.
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * Unlike Volley's Request, this one keeps the response listener itself and has no deliverResponse,
 * priority, sequence or cache entry.
 */
public abstract class ApiRequest<T> {
    final int method;
    final String url;
    final ResponseCallbacks.ResponseListener<T> listener;
    final ResponseCallbacks.ErrorListener errorListener;
    tg retryPolicy = new RequestRetryPolicy(2500, 1, 1f);
    private Object tag;

    public ApiRequest(int method, String url, ResponseCallbacks.ResponseListener<T> listener,
                      ResponseCallbacks.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public ApiRequest<?> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public ApiRequest<?> setRetryPolicy(tg retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public Map<String, String> getHeaders() throws RequestAuthException {
        return Collections.emptyMap();
    }

    protected Map<String, String> getParams() throws RequestAuthException {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public byte[] getBody() throws RequestAuthException {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) return null;
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            return sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    protected abstract ResponseCallbacks<T> parseNetworkResponse(NetworkResponse response);
}
