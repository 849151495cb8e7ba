// Stand-in for the async HTTP client (android-async-http AsyncHttpClient, renamed) that VdoUtils posts its error
// log with: a form POST on a worker thread, answered to the handler on the main thread.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.Header;

public class AsyncClient {
    /**
     * Nothing in this stub reads this flag, whereas android-async-http uses it to turn its own
     * logging on and off.
     */
    public boolean logging = true;

    public void setLoggingEnabled(boolean enabled) {
        logging = enabled;
    }

    public void post(final String url, final FormParams params, final TextResponseHandler handler) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int code = -1;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(String.valueOf(params).getBytes("UTF-8"));
                }
                code = c.getResponseCode();
                InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
                    in.close();
                }
                final int status = code;
                final String text = b.toString("UTF-8");
                main.post(() -> {
                    // The handler always gets an empty header array here, whereas
                    // android-async-http passes the response's headers.
                    if (status / 100 == 2) handler.onSuccess(status, new Header[0], text);
                    else handler.onFailure(status, new Header[0], text, null);
                });
            } catch (final Exception e) {
                final int status = code;
                main.post(() -> handler.onFailure(status, new Header[0], null, e));
            }
        }).start();
    }
}
