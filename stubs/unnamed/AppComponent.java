// Stand-in for the Firebase/Fabric component container (renamed): holds the shared services and the components it started.
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppComponent {
    public final Context context;
    public final Clock clock = new Clock();
    public final AppContainer appContainer = new AppContainer();
    public AppStateManager appStateManager; public SessionManager sessionManager; public NetworkManager networkManager;
    public CacheStore cacheStore; public ConfigManager configManager; public MeasurementClient measurementClient;
    public ScreenTracker screenTracker; public SyncManager syncManager; public AnalyticsManager analyticsManager;
    public PushManager pushManager; public ObjectUtils objectUtils; public LocationManager locationManager;
    public DeviceManager deviceManager; public LogRedactor logRedactor; public PermissionManager permissionManager;
    public CacheManager<?> cacheManager;
    private final List<InitializableComponent> components = new ArrayList<>();
    private int initialized;
    private boolean prepared;
    private android.os.Handler scheduler;

    public AppComponent(Context context) { this.context = context; }

    public static void throwUnsupported() { throw new IllegalStateException("Unexpected call on client side"); }

    public static void prepare(AppComponent component) { Checks.checkNotNull(component).prepared = true; }

    /** Initializes every registered component that has not been initialized yet. */
    public void execute() {
        if (!prepared) throw new IllegalStateException("not prepared");
        for (InitializableComponent c : new ArrayList<>(components)) if (!c.isInitialized()) c.initializeIfNeeded();
    }

    public void registerComponent(InitializableComponent component) { components.add(component); }
    public void onComponentInitialized() { initialized++; }
    public Context getContext() { return context; }
    public Clock getClock() { return clock; }

    /** The worker thread's handler. */
    public synchronized android.os.Handler getScheduler() {
        if (scheduler == null) {
            android.os.HandlerThread t = new android.os.HandlerThread("Measurement Worker");
            t.start();
            scheduler = new android.os.Handler(t.getLooper());
        }
        return scheduler;
    }
    public MeasurementLog getLogger() { return MeasurementLog.INSTANCE; }
    public AppContainer getAppContainer() { return appContainer; }
    public AppStateManager getAppStateManager() { return appStateManager; }
    public SessionManager getSessionManager() { return sessionManager; }
    public NetworkManager getNetworkManager() { return networkManager; }
    public CacheStore getCacheStore() { return cacheStore; }
    public ConfigManager getConfigManager() { return configManager; }
    public MeasurementClient getMeasurementClient() { return measurementClient; }
    public ScreenTracker getScreenTracker() { return screenTracker; }
    public SyncManager getSyncManager() { return syncManager; }
    public AnalyticsManager getAnalyticsManager() { return analyticsManager; }
    public PushManager getPushManager() { return pushManager; }
    public ObjectUtils getObjectUtils() { return objectUtils; }
    public LocationManager getLocationManager() { return locationManager; }
    public DeviceManager getDeviceManager() { return deviceManager; }
    public LogRedactor getLogRedactor() { return logRedactor; }
    public PermissionManager getPermissionManager() { return permissionManager; }
    public CacheManager<?> getCacheManager() { return cacheManager; }
}
