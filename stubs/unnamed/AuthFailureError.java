// Stand-in for com.android.volley.AuthFailureError (the name LocationEditFragment uses).
package unnamed;

public class AuthFailureError extends RequestAuthException {
    public AuthFailureError(String message) {
        super(message, null);
    }
}
