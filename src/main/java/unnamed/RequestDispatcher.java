/*
 * Contract for sending a request by method, URL and parameters, and for registering listeners.
 */
package unnamed;

import java.util.Map;

public interface RequestDispatcher {

    DispatchResult dispatch(HttpMethod method, String url, Map<String, String> params);

    void addListener(ResourceSource listener);
}
