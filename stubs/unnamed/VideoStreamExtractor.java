// Stand-in for AndroidVimeoExtractor's VimeoExtractor (renamed): reads the player config of a Vimeo video
// (player.vimeo.com/video/ID/config) on a worker thread and answers with its progressive streams.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoStreamExtractor {
    static final VideoStreamExtractor INSTANCE = new VideoStreamExtractor();

    public static VideoStreamExtractor getInstance() {
        return INSTANCE;
    }

    public void fetchVideo(final String url, final String password, final StreamExtractionListener listener) {
        new Thread(() -> {
            try {
                Matcher m = Pattern.compile("(\\d+)/?$").matcher(String.valueOf(url));
                if (!m.find()) throw new IOException("no Vimeo video id in " + url);
                HttpURLConnection c = (HttpURLConnection) new URL("https://player.vimeo.com/video/" + m.group(1) + "/config").openConnection();
                if (password != null) c.setRequestProperty("X-Vimeo-Password", password);
                if (c.getResponseCode() != 200) throw new IOException("HTTP " + c.getResponseCode());
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                try (InputStream in = c.getInputStream()) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
                }
                JSONArray files = new JSONObject(b.toString("UTF-8")).getJSONObject("request").getJSONObject("files").getJSONArray("progressive");
                Map<String, String> streams = new LinkedHashMap<>();
                for (int i = 0; i < files.length(); i++)
                    streams.put(files.getJSONObject(i).getString("quality"), files.getJSONObject(i).getString("url"));
                listener.onSuccess(new StreamVideoInfo(streams));
            } catch (Exception e) {
                listener.onFailure(e);
            }
        }).start();
    }
}
