// Stand-in for the VdoCipher player SDK's spec (media metadata) fetcher: POSTs the playback credentials as JSON
// on a worker thread and answers the listener on the main thread.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HttpClient {
    volatile boolean cancelled;
    volatile HttpURLConnection connection;

    public void fetch(final String url, final PlayerController.PlayerInitParams spec, final Listener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int code = -1;
            try {
                JSONObject body = new JSONObject();
                if (spec.signature != null) body.put("signature", spec.signature); else body.put("otp", spec.otp);
                body.put("playbackInfo", spec.playbackInfo);
                HttpURLConnection c = connection = (HttpURLConnection) new URL(url).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
                code = c.getResponseCode();
                InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
                    in.close();
                }
                final int status = code;
                final String text = b.toString("UTF-8");
                main.post(() -> {
                    if (cancelled) return;
                    if (status == 200) listener.onSuccess(url, status, text);
                    else listener.onFailure(url, status, text, null);
                });
            } catch (final Exception e) {
                final int status = code;
                main.post(() -> {
                    if (!cancelled) listener.onFailure(url, status, null, e);
                });
            }
        }).start();
    }

    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
    }

    public interface Listener {
        void onSuccess(Object request, int responseCode, String body);

        void onFailure(Object request, int responseCode, String body, Throwable cause);
    }
}
