// Stand-in for com.android.volley.DefaultRetryPolicy (the name LocationEditFragment uses).
package unnamed;

public class DefaultRetryPolicy extends RequestRetryPolicy {
    public DefaultRetryPolicy(int timeoutMs, int maxRetries, float backoff) {
        super(timeoutMs, maxRetries, backoff);
    }
}
