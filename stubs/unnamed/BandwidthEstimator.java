// Stand-in for the VdoCipher player SDK's stored bandwidth estimate per video; none is stored here (0 = unknown).
package unnamed;

import org.json.JSONException;

public class BandwidthEstimator {
    public final String sourceId;

    public BandwidthEstimator(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getBandwidthKbps() throws JSONException {
        return 0;
    }
}
