// Stand-in for the VdoCipher player SDK's session manager: creates the analytics session (DefaultSessionHandler).
// (The name is also used by the Play services client code, hence the type parameter.)
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheManager<T> {
    public static JSONObject getStorage(Context context) {
        JSONObject o = new JSONObject();
        try {
            o.put("dir", context.getCacheDir().getPath());
        } catch (JSONException ignored) {
        }
        return o;
    }

    public static CacheSession createSession(Context context, String descriptor, String playbackInfo, String sessionKey,
            String sessionExtra, boolean online, JSONObject storage, CacheSession.SessionListener listener)
            throws CacheSession.CacheException {
        JSONObject data = new JSONObject();
        try {
            data.put("videoId", descriptor).put("playbackInfo", playbackInfo).put("extra", sessionExtra).put("online", online);
        } catch (JSONException e) {
            throw new CacheSession.CacheException("bad session data", e);
        }
        return new DefaultSessionHandler(context, storage, sessionKey, data, "aegis", "1.3.3", listener);
    }

    public interface SessionCallback {
        void onSessionId(String sessionId);
    }

    // Play services use (client connection): the last connection failure.
    public NotificationInfo lastFailure;

    public void handleFailure(NotificationInfo result) { lastFailure = result; }
}
