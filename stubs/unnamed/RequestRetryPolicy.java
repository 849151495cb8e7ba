// Stand-in for Volley's DefaultRetryPolicy (renamed): timeout grows by backoff on each retry, up to maxRetries.
package unnamed;

public class RequestRetryPolicy implements tg {
    private int timeout, count;
    private final int maxRetries;
    private final float backoff;

    public RequestRetryPolicy(int timeoutMs, int maxRetries, float backoff) {
        this.timeout = timeoutMs;
        this.maxRetries = maxRetries;
        this.backoff = backoff;
    }

    public int a() {
        return timeout;
    }

    public int b() {
        return count;
    }

    public void a(wg error) throws wg {
        count++;
        timeout += (int) (timeout * backoff);
        if (count > maxRetries) throw error;
    }
}
