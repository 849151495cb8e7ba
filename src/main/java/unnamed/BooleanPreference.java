/*
 * Caches one boolean stored in the SharedPreferences that PreferenceStore supplies. getValue reads
 * the stored value once and then returns the cached copy. setValue writes through with apply and
 * updates the cache, but writes made to the same key elsewhere after the first read aren't seen.
 */
package unnamed;

import android.content.SharedPreferences;

public final class BooleanPreference {

    public final String key;
    public final boolean defaultValue;
    public boolean value;
    public boolean loaded;
    public PreferenceStore prefs;

    public BooleanPreference(PreferenceStore prefs, String key, boolean defaultValue) {
        this.prefs = prefs;
        Preconditions2.checkNotEmpty(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final void setValue(boolean value) {
        SharedPreferences.Editor editor = PreferenceStore.getPreferences(this.prefs).edit();
        editor.putBoolean(this.key, value);
        editor.apply();
        this.value = value;
    }

    public final boolean getValue() {
        if (!this.loaded) {
            this.loaded = true;
            this.value = PreferenceStore.getPreferences(this.prefs).getBoolean(this.key, this.defaultValue);
        }
        return this.value;
    }
}
