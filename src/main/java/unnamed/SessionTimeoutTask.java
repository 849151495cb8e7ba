/*
 * Runnable that stores a session timeout duration in the data store's preferences and then logs
 * the value at debug level.
 */
package unnamed;

public final class SessionTimeoutTask implements Runnable {
    public DataStore store;
    public long duration;

    public SessionTimeoutTask(DataStore dataStore, long duration) {
        this.store = dataStore;
        this.duration = duration;
    }

    @Override
    public final void run() {
        this.store.getPreferences().sessionTimeout.set(this.duration);
        this.store.getLogger().debug().log("Session timeout duration set", Long.valueOf(this.duration));
    }
}
