// Stand-in for the VdoCipher player SDK's playback-session (analytics) base that DefaultSessionHandler extends.
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CacheSession extends StatsCollector {
    public final long startedAt = System.currentTimeMillis();
    public volatile String sessionId;
    public String currentTech;
    public final JSONObject requestData = new JSONObject();
    public final SessionListener listener;

    public CacheSession(Context context, JSONObject config, String key, JSONObject data, String name, String version,
            SessionListener listener) throws CacheException {
        this.listener = listener;
        try {
            requestData.put("config", config).put("key", key).put("data", data).put("name", name).put("version", version);
            if (context != null) requestData.put("package", context.getPackageName());
        } catch (JSONException e) {
            throw new CacheException("bad session data", e);
        }
    }

    public boolean isReady() {
        return sessionId != null;
    }

    public long getTime() {
        return (System.currentTimeMillis() - startedAt) / 1000;
    }

    public abstract void setTech(String tech);

    public abstract void setMedia(String id, String title, int duration, String[] techs);

    public abstract void setUserIdAndTags(String userId, String[] tags);

    public abstract void setErrorEvent(JSONObject error, String name, String payload);

    public abstract void saveEvent(String name, String payload);

    public abstract void saveBeat(String json);

    public abstract void close();

    @Override
    public int getId() {
        return sessionId == null ? 0 : sessionId.hashCode();
    }

    @Override
    public void send(String statsJson) {
        saveBeat(statsJson);
    }

    @Override
    public void record(String name, String value) {
        saveEvent(name, value);
    }

    @Override
    public void release() {
        close();
    }

    public interface SessionListener {
        void onSessionClosed(CacheSession session);
    }

    public static class CacheException extends Exception {
        public CacheException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
