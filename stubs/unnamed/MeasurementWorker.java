// Stand-in for the Firebase measurement worker (zzjg, reached through the owners' static getters): records locally, sends nothing.
package unnamed;

import com.google.android.gms.measurement.AppMeasurement;

import java.util.HashMap;
import java.util.Map;

public class MeasurementWorker {
    public final MeasurementStorage storage = new MeasurementStorage();
    public final Map<String, AppMeasurement.g> tracker = new HashMap<>();
    public final Map<String, byte[]> progress = new HashMap<>();
    public boolean enabled = true, ready;

    public void prepare() { ready = true; }
    public void ensureReady() { ready = true; }
    public void ensureInitialized() { ready = true; }
    public void reset() { ready = false; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void clearProgressCache() { progress.clear(); }
    public MeasurementStorage getStore() { return storage; }
    public MeasurementStorage getDataStore() { return storage; }
    public Map<String, AppMeasurement.g> getTracker() { return tracker; }

    private void store(String key, Object row) { if (enabled) storage.add(key, row); }

    public void handle(DownloadRequest event, QueryRequest app) { store(app == null ? null : app.key, event); }
    public void process(SyncItem property, QueryRequest app) { store(app == null ? null : app.key, property); }
    public void process(SyncItem property) { store(property.source, property); }
    public void queueRequest(DownloadRequest event, String appId) { store(appId, event); }
    public void send(PostRequest property) { store(property.appId, property); }
    public void dispatch(UserAttribute attribute, CachedDataParcel app) { store(app == null ? null : app.id, attribute); }

    /** Bundles the stored events of appId; nothing leaves the device. */
    public byte[] fetch(DownloadRequest event, String appId) {
        byte[] b = String.valueOf(storage.query(appId, null, null).size()).getBytes();
        progress.put(appId, b);
        return b;
    }
}
