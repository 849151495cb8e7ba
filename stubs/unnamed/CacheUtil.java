// Stand-in for the VdoCipher player SDK's helpers that record load facts on a session (null session: nothing).
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class CacheUtil {
    public static void recordMeta(CacheSession s, String mediaJson) {
        if (s != null) s.saveEvent("meta", mediaJson);
    }

    public static void recordMediaInfo(CacheSession s, String id, String title, int durationSec, String[] techs) {
        if (s != null) s.setMedia(id, title, durationSec, techs);
    }

    public static void recordError(CacheSession s, String mediaJson, String source, ErrorResult e) throws JSONException {
        if (s == null) return;
        JSONObject o = new JSONObject().put("code", e.code).put("message", e.message).put("info", String.valueOf(e.info));
        s.setErrorEvent(o, source, mediaJson);
    }

    public static void recordDrmProperties(CacheSession s, JSONObject properties) {
        if (s != null) s.saveEvent("drm", String.valueOf(properties));
    }

    public static void recordStreamType(CacheSession s, String type) {
        if (s != null) s.setTech(type);
    }
}
