// Stand-in for Volley's VolleyError (obfuscated name): root of the request errors, with the answer if any.
package unnamed;

public class wg extends Exception {
    public final NetworkResponse networkResponse;

    public wg(String message, Throwable cause, NetworkResponse response) {
        super(message, cause);
        networkResponse = response;
    }
}
