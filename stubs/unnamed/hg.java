// Stand-in for Volley's DefaultRetryPolicy (obfuscated name).
package unnamed;

public class hg extends RequestRetryPolicy {
    public hg(int timeoutMs, int maxRetries, float backoff) {
        super(timeoutMs, maxRetries, backoff);
    }
}
