// Stand-in for com.android.volley.RequestQueue (renamed): add() sends a request on a background thread over
// HttpURLConnection, retries as its policy says (timeouts, 401/403), parses the answer there and calls the
// listener or error listener on the main thread. The cache is only cleared by the code, so it stays empty.
package unnamed;

import android.os.Handler;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};
    private static final ExecutorService NETWORK = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "request-network");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    public <T> ApiRequest<T> add(ApiRequest<T> request) {
        NETWORK.execute(() -> {
            ResponseCallbacks<T> result;
            try {
                result = request.parseNetworkResponse(perform(request));
            } catch (wg e) {
                result = ResponseCallbacks.error(e instanceof VolleyError ? (VolleyError) e : new VolleyError(e.getMessage(), e, e.networkResponse));
            } catch (Exception e) {
                result = ResponseCallbacks.error(new VolleyError(e.toString(), e, null));
            }
            final ResponseCallbacks<T> answer = result;
            // Every result is delivered here, whereas Volley skips delivery for a request that was
            // cancelled.
            main.post(() -> {
                if (answer.error == null) {
                    if (request.listener != null) request.listener.onResponse(answer.result);
                } else if (request.errorListener != null) {
                    request.errorListener.onErrorResponse(answer.error);
                }
            });
        });
        return request;
    }

    public Map<String, Object> getCache() {
        return cache;
    }

    public Map<String, Object> a() {
        return cache;
    }

    private static NetworkResponse perform(ApiRequest<?> request) throws wg, IOException {
        while (true) {
            HttpURLConnection c = (HttpURLConnection) new URL(request.url).openConnection();
            NetworkResponse response = null;
            try {
                int timeout = request.retryPolicy.a();
                c.setConnectTimeout(timeout);
                c.setReadTimeout(timeout);
                c.setUseCaches(false);
                // a Base64.DEFAULT value ends in a line break, which HttpURLConnection refuses in a header: trim it
                for (Map.Entry<String, String> h : request.getHeaders().entrySet()) c.setRequestProperty(h.getKey(), h.getValue() == null ? null : h.getValue().trim());
                // A method of -1 (Volley's DEPRECATED_GET_OR_POST) falls outside METHODS and
                // throws here, whereas Volley sends POST when there is a post body and GET
                // otherwise.
                c.setRequestMethod(METHODS[request.method]);
                byte[] body = request.method == 1 || request.method == 2 || request.method == 7 ? request.getBody() : null;
                if (body != null) {
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", request.getBodyContentType());
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(body);
                    }
                }
                int status = c.getResponseCode();
                InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
                Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
                    if (h.getKey() != null) headers.put(h.getKey(), c.getHeaderField(h.getKey()));
                }
                response = new NetworkResponse(status, in == null ? new byte[0] : readAll(in), headers);
                if (status >= 200 && status <= 299) return response;
                if (status == 401 || status == 403) {
                    request.retryPolicy.a(new RequestAuthException("HTTP " + status, response));
                } else {
                    // Any other non-2xx status fails at once; Volley also retries 5xx answers when
                    // the request asks for retries on server errors.
                    throw new VolleyError("HTTP " + status, null, response);
                }
            } catch (SocketTimeoutException e) {
                request.retryPolicy.a(new VolleyError("timeout", e, null));
            } catch (IOException e) {
                throw new VolleyError(e.toString(), e, response);
            } finally {
                c.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
