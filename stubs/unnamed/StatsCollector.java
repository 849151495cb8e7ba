// Stand-in for the VdoCipher player SDK's playback analytics collector: builds the periodic stats record
// and hands records on to the session (CacheSession) that extends it.
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StatsCollector {
    public abstract int getId();

    public abstract void send(String statsJson);

    public abstract void record(String name, String value);

    public abstract void release();

    public static JSONObject buildStats(int id, int currentSec, int bufferedSec, int state, int playedSec, int distinctSec,
            double rate, boolean buffering, boolean seeking, int droppedFrames, int bandwidth, boolean visible,
            boolean focused, boolean online) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("id", id).put("ct", currentSec).put("bt", bufferedSec).put("st", state).put("pt", playedSec);
        o.put("ut", distinctSec).put("rate", rate).put("buf", buffering).put("seek", seeking).put("df", droppedFrames);
        o.put("bw", bandwidth).put("vis", visible).put("foc", focused).put("onl", online);
        return o;
    }
}
