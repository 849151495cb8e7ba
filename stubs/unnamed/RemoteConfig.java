// Stand-in for Firebase Remote Config (FirebaseRemoteConfig): no config server here, so every value is
// the default set from the xml resource (<defaultsMap><entry><key/><value/></entry>...).
package unnamed;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfig {
    private static RemoteConfig instance;
    private final Map<String, String> defaults = new HashMap<>();
    private RemoteConfigSettings settings = new RemoteConfigSettings.Builder().build();

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) instance = new RemoteConfig();
        return instance;
    }

    public class Info {
        public RemoteConfigSettings getConfigSettings() { return settings; }
    }

    public Info getInfo() { return new Info(); }

    public void setConfigSettings(RemoteConfigSettings settings) { this.settings = settings; }

    public void setDefaults(int xmlResId) {
        try (XmlResourceParser p = ActivityThread.currentApplication().getResources().getXml(xmlResId)) {
            String tag = null, key = null;
            for (int e = p.getEventType(); e != XmlResourceParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlResourceParser.START_TAG) tag = p.getName();
                else if (e == XmlResourceParser.END_TAG) tag = null;
                else if (e == XmlResourceParser.TEXT && "key".equals(tag)) key = p.getText().trim();
                else if (e == XmlResourceParser.TEXT && "value".equals(tag) && key != null) defaults.put(key, p.getText().trim());
            }
        } catch (Exception e) {
            Log.w("RemoteConfig", "defaults not read", e);
        }
    }

    /** Nothing to fetch from: the task succeeds at once and the defaults stay in force. */
    public TaskResult<Void> fetch(long cacheExpirationSeconds) {
        TaskResult<Void> task = new TaskResult<>(new Handler(Looper.getMainLooper()));
        task.complete(null, null);
        return task;
    }

    public boolean activateFetched() { return false; }

    public String getString(String key) {
        String v = defaults.get(key);
        return v == null ? "" : v;
    }

    public boolean getBoolean(String key) {
        String v = getString(key);
        // Firebase also reads "t" and "y" (any case) as true; here those give false.
        return v.equalsIgnoreCase("true") || v.equals("1") || v.equalsIgnoreCase("yes") || v.equalsIgnoreCase("on");
    }
}
