/*
 * Runnable that carries one response's name, status code, error, body bytes and headers, and
 * passes them unchanged to a ResponseCallback when run.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class ResponseDelivery implements Runnable {
    public final ResponseCallback callback;
    public final int status;
    public final Throwable error;
    public final byte[] response;
    public final String name;
    public final Map<String, List<String>> headers;

    /**
     * Only the callback is checked for null; the error, body and header map may each be null and
     * reach onResponse as such.
     */
    public ResponseDelivery(String str, ResponseCallback responseCallback, int i, Throwable th, byte[] bytes, Map<String, List<String>> map) {
        Preconditions2.checkNotNull(responseCallback);
        this.callback = responseCallback;
        this.status = i;
        this.error = th;
        this.response = bytes;
        this.name = str;
        this.headers = map;
    }

    @Override
    public final void run() {
        this.callback.onResponse(this.name, this.status, this.error, this.response, this.headers);
    }
}
