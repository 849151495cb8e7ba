// Stand-in for the Firebase measurement front end (renamed zzdd): enabled flag, session timeout and preferences.
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public class DataStore {
    public final PreferenceStore preferences;
    public volatile boolean enabled = true;

    public DataStore(PreferenceStore preferences) { this.preferences = preferences; }

    public static void setEnabled(DataStore store, boolean enabled) { store.enabled = enabled; }

    public DataStore getService() { return this; }
    public PreferenceStore getPreferences() { return preferences; }
    public MeasurementLog getLogger() { return MeasurementLog.INSTANCE; }

    /** Puts the enabled state into ref and wakes its waiter. */
    public void load(AtomicReference ref, boolean enabled) {
        synchronized (ref) {
            ref.set(Boolean.valueOf(this.enabled && enabled));
            ref.notify();
        }
    }
}
