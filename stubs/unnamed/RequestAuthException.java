// Stand-in for Volley's AuthFailureError (renamed): thrown by getHeaders/getBody, or on a 401/403 answer.
package unnamed;

public class RequestAuthException extends VolleyError {
    public RequestAuthException(String message, NetworkResponse response) {
        super(message, null, response);
    }
}
