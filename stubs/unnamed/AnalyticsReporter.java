// Stand-in for the VdoCipher player SDK's player analytics helpers: each report is a record on the collector.
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnalyticsReporter {
    public static void reportEvent(StatsCollector c, String name) {
        c.record(name, null);
    }

    public static void reportVideoSize(StatsCollector c, int width, int height, float ratio) {
        if (c != null) c.record("size", width + "x" + height + ":" + ratio);
    }

    public static void reportAudioDecoder(StatsCollector c, String name) {
        if (c != null) c.record("acdc", name);
    }

    public static void reportVideoDecoder(StatsCollector c, String name) {
        if (c != null) c.record("vcdc", name);
    }

    public static void reportError(StatsCollector c, LoadError e) {
        c.record("error", e.code + " " + e.message);
    }

    public static void reportLoaded(StatsCollector c) {
        c.record("loaded", null);
    }

    public static void reportSeek(StatsCollector c, boolean user, int toSec) {
        c.record("seek", String.valueOf(toSec));
    }

    public static void reportLoadFailure(StatsCollector c, String sourceId, String tag, LoadError e) throws JSONException {
        c.record("loadFailed", new JSONObject().put("id", sourceId).put("tag", tag).put("code", e.code).toString());
    }

    public static void reportBuffering(StatsCollector c, boolean buffering) {
        c.record(buffering ? "bufferStart" : "bufferEnd", null);
    }

    // 0 not loaded, 1 playing, 2 paused, 3 buffering, 4 ended
    public static int playerStateCode(boolean prepared, int state, boolean playWhenReady) {
        if (!prepared) return 0;
        if (state == 4) return 4;
        if (state == 2) return 3;
        return playWhenReady ? 1 : 2;
    }
}
