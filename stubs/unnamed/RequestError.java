// Stand-in for Volley's VolleyError (renamed): the error type of ResponseCallbacks.ErrorListener.
package unnamed;

public class RequestError extends wg {
    public RequestError(String message, Throwable cause, NetworkResponse response) {
        super(message, cause, response);
    }
}
