/*
 * Callback receiving a request's URL, response code, any failure, raw body bytes and headers.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public interface ResponseCallback {
	void onResponse(String requestUrl, int responseCode,
                    Throwable failure, byte responseBody[],
                    Map<String, List<String>> headers);
}
