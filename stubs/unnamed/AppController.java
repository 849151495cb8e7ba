// Stand-in for the Firebase measurement controller (renamed zzfp): keeps user properties in memory, sends nothing.
package unnamed;

import android.os.Looper;

import com.google.android.gms.measurement.AppMeasurement;

import java.util.HashMap;
import java.util.Map;

public class AppController {
    public final MeasurementStorage storage = new MeasurementStorage();
    public final Map<String, Object> properties = new HashMap<>();
    public boolean initialized = true;

    public static void applyConditionalUserProperty(AppController c, AppMeasurement.ConditionalUserProperty p) {
        synchronized (c.properties) { c.properties.put(p.mName, p.mValue); }
    }

    public static void setProperty(AppController c, String name, String origin, Object value, long timestamp) {
        synchronized (c.properties) { c.properties.put(name, value); }
    }

    public void checkThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) throw new IllegalStateException("Call expected from worker thread");
    }

    public void checkInitialized() { if (!initialized) throw new IllegalStateException("Not initialized"); }
    public MeasurementLog getLogger() { return MeasurementLog.INSTANCE; }
    public MeasurementStorage getStorage() { return storage; }
}
