// Stand-in for the Firebase measurement dynamite service (renamed): its store, and the deferred calls it receives.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class MeasurementService {
    public final MeasurementStorage storage = new MeasurementStorage();
    public final Map<String, Long> calls = new HashMap<>();

    public static void onDeferredCall(MeasurementService s, String name, long value) {
        synchronized (s.calls) { s.calls.put(name, value); }
    }

    public MeasurementStorage getStorage() { return storage; }
    public MeasurementLog getLogger() { return MeasurementLog.INSTANCE; }
}
