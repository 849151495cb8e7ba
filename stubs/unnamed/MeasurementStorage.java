// Stand-in for the Firebase measurement local store (zzx, reached through getStorage/getStore/getDataStore): kept in memory.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeasurementStorage {
    private final Map<String, AppInfo> apps = new HashMap<>();
    private final Map<String, List<Object>> rows = new HashMap<>();

    public synchronized AppInfo getAppInfo(String appId) { return apps.get(appId); }

    public synchronized void putAppInfo(AppInfo info) { apps.put(info.appId, info); }

    public synchronized void add(String key, Object row) { rows.computeIfAbsent(key, k -> new ArrayList<>()).add(row); }

    /** Rows stored under key (the app id); name and prefix narrow nothing here. */
    public synchronized List<Object> query(String key, String name, String prefix) {
        return new ArrayList<>(rows.getOrDefault(key, new ArrayList<>()));
    }

    public synchronized void resetAnalyticsData() { rows.clear(); }
}
