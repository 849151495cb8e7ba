// Stand-in for com.android.volley.toolbox.JsonObjectRequest: sends a JSONObject body, parses the answer as one.
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends ApiRequest<JSONObject> {
    private final String body;

    public JsonObjectRequest(int method, String url, JSONObject body, ResponseCallbacks.ResponseListener<JSONObject> listener,
                             ResponseCallbacks.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.body = body == null ? null : body.toString();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws RequestAuthException {
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected ResponseCallbacks<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Unlike Volley, bad JSON here gives a plain VolleyError rather than a ParseError, and an
        // unknown charset name throws instead of giving an error response.
        try {
            String json = new String(response.data, Charset.forName(CacheHeaderParser.parseCharset(response.headers)));
            return ResponseCallbacks.success(new JSONObject(json), CacheHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return ResponseCallbacks.error(new VolleyError(e.toString(), e, response));
        }
    }
}
