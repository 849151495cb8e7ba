// Stand-in for Volley's JsonObjectRequest (renamed, as BillingAddressEditFragment2 names it).
package unnamed;

import org.json.JSONObject;

public class JsonObjectHttpRequest extends JsonObjectRequest {
    public JsonObjectHttpRequest(int method, String url, JSONObject body, ResponseCallbacks.ResponseListener<JSONObject> listener,
                                 ResponseCallbacks.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }
}
