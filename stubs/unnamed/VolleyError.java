// Stand-in for com.android.volley.VolleyError: every error the queue delivers is one of these.
package unnamed;

public class VolleyError extends RequestError {
    public VolleyError(String message, Throwable cause, NetworkResponse response) {
        super(message, cause, response);
    }
}
