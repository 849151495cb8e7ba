// Stand-in for the VdoCipher player SDK's HTTP analytics poster: JSON POSTs on a worker thread; the session
// call hands back the "sessionId" of the answer (null on failure).
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class HttpTransport implements Transport {
    final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Override
    public void post(String url, String body) throws MalformedURLException {
        post(url, body, null);
    }

    @Override
    public void post(String url, final String body, final CacheManager.SessionCallback callback) throws MalformedURLException {
        final URL u = new URL(url);
        worker.execute(() -> {
            String id = null;
            try {
                HttpURLConnection c = (HttpURLConnection) u.openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
                if (c.getResponseCode() / 100 == 2 && callback != null) {
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    try (InputStream in = c.getInputStream()) {
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
                    }
                    id = new JSONObject(b.toString("UTF-8")).optString("sessionId", null);
                }
            } catch (Exception e) {
                Logger2.error("HttpTransport", String.valueOf(e));
            }
            if (callback != null) callback.onSessionId(id);
        });
    }

    @Override
    public void close() {
        worker.shutdown();
    }
}
