// Stand-in for the LinkedIn mobile SDK ApiResponse.
package unnamed;

import org.json.JSONObject;

public class ApiResponse {
    private final JSONObject data;

    public ApiResponse(JSONObject data) { this.data = data; }

    public JSONObject getResponseDataAsJson() { return data; }
}
