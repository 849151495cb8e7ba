/*
 * Wraps one AppComponent and forwards each getter straight to it, with no caching or logic of its
 * own, so every result depends only on the component given to the constructor. resetComponent and
 * flushComponent act on the AppContainer, fetched fresh from the component on each call. It is the
 * same object getLifecycleManager returns.
 */
package unnamed;

import android.content.Context;

/**
 * Wraps an {@link AppComponent} and forwards each accessor to it.
 */
public class ComponentWrapper {
    /**
     * Set once in the constructor and dereferenced by every method, so it must not be null.
     */
    public final AppComponent _component;

    public ComponentWrapper(
            final AppComponent component)
    {
        // The argument goes to Preconditions2.checkNotNull before it is stored, so it is checked
        // before any getter can use it.
        Preconditions2.checkNotNull(component);
        _component = component;
    }

    /**
     * Provides context to this ComponentWrapper object
     * @return Instance of Context
     */
    public Context getContext() {
        return _component.getContext();
    }

    /**
     * Not supported; never returns normally.
     */
    public void unsupportedOperation() {
        AppComponent.throwUnsupported();
        // Reached only if throwUnsupported returns normally; throw null then raises a
        // NullPointerException, so this method never completes normally.
        throw null;
    }

    /**
     * Returns the {@link AppContainer} of the component
     * @return Instance of AppContainer
     */
    public AppContainer getLifecycleManager() {
        // The method name says lifecycle manager, but the value is the component's AppContainer,
        // the one reset and flushed below.
        return _component.getAppContainer();
    }

    /**
     * Returns an {@link AppStateManager} instance
     * @return Instance of AppStateManager
     */
    public AppStateManager getAppStateManager() {
        return _component.getAppStateManager();
    }

    /**
     * Returns an {@link SessionManager} instance
     * @return Instance of Session Manager
     */
    public SessionManager getSessionManager() {
        return _component.getSessionManager();
    }

    /**
     * Returns an {@link NetworkManager} instance
     * @return Instance of NetworkManager
     */
    public NetworkManager getNetworkManager() {
        return _component.getNetworkManager();
    }

    /**
     * Returns an {@link CacheStore} instance
     * @return Instance of CacheStore
     */
    public CacheStore getCacheManagerPlaceholder() {
        // Returns the component's CacheStore, which is a different type from the CacheManager that
        // getCacheManager returns.
        return _component.getCacheStore();
    }

    /**
     * Returns an {@link ConfigManager} instance
     * @return Instance of ConfigManager
     */
    public ConfigManager getConfigManager() {
        return _component.getConfigManager();
    }

    /**
     * Returns an {@link MeasurementClient} instance
     * @return Event manager
     */
    public MeasurementClient getEventManager() {
        // The method name says event manager, but the value is the component's MeasurementClient.
        return _component.getMeasurementClient();
    }

    /**
     * Returns an {@link ScreenTracker} instance
     * @return Instance of ScreenTracker
     */
    public ScreenTracker getUserManager() {
        // The method name says user manager, but the value is the component's ScreenTracker.
        return _component.getScreenTracker();
    }

    /**
     * Returns an {@link SyncManager} instance
     * @return Instance of SyncManager
     */
    public SyncManager getSyncManager() {
        return _component.getSyncManager();
    }

    /**
     * Returns an {@link AnalyticsManager} instance
     * @return Instance of AnalyticsManager
     */
    public AnalyticsManager getAnalyticsManager() {
        return _component.getAnalyticsManager();
    }

    /**
     * Returns an {@link PushManager} instance
     * @return Instance of PushManager
     */
    public PushManager getPushManager() {
        return _component.getPushManager();
    }

    /**
     * Returns an {@link ObjectUtils} instance
     * @return Instance of ObjectUtils
     */
    public ObjectUtils getMediaManager() {
        // The method name says media manager, but the value is the component's ObjectUtils.
        return _component.getObjectUtils();
    }

    /**
     * Returns an {@link LocationManager} instance
     * @return Instance of LocationManager
     */
    public LocationManager getLocationManager() {
        return _component.getLocationManager();
    }

    /**
     * Returns an {@link DeviceManager} instance
     * @return Instance of DeviceManager
     */
    public DeviceManager getDeviceManager() {
        return _component.getDeviceManager();
    }

    /**
     * Returns an {@link LogRedactor} instance
     * @return Instance of LogRedactor
     */
    public LogRedactor getTaskManager() {
        // The method name says task manager, but the value is the component's LogRedactor.
        return _component.getLogRedactor();
    }

    /**
     * Returns an {@link PermissionManager} instance
     * @return Instance of PermissionManager
     */
    public PermissionManager getPermissionManager() {
        return _component.getPermissionManager();
    }

    /**
     * Returns an {@link CacheManager} instance
     * @return Instance of CacheManager
     */
    public CacheManager getCacheManager() {
        return _component.getCacheManager();
    }

    /**
     * Resets the component's {@link AppContainer}
     */
    public void resetComponent() {
        _component.getAppContainer().reset();
    }

    /**
     * Flushes the component's {@link AppContainer}
     */
    public void flushComponent() {
        _component.getAppContainer().flush();
    }

    /**
     * Returns an {@link Clock} instance
     * @return Instance of Clock
     */
    public Clock getRequestBuilder() {
        // The method name says request builder, but the value is the component's Clock.
        return _component.getClock();
    }
}
