// Stand-in for Volley's AuthFailureError (obfuscated name).
package unnamed;

public class eg extends RequestAuthException {
    public eg(String message) {
        super(message, null);
    }
}
