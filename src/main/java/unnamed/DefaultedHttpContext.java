/*
 * Key/value context that reads from a local store first and falls back to a defaults store, while
 * writes only ever go to the local store.
 */
package unnamed;

import org.apache.http.util.Args;

@Deprecated
public final class DefaultedHttpContext implements KeyValueStore {
    public final KeyValueStore local;
    public final KeyValueStore defaults;

    /**
     * Only the local store is checked for null; a null defaults store fails on the first lookup
     * that misses locally.
     */
    public DefaultedHttpContext(KeyValueStore keyValueStore, KeyValueStore keyValueStore2) {
        Args.notNull(keyValueStore, "HTTP context");
        this.local = keyValueStore;
        this.defaults = keyValueStore2;
    }

    @Override
    public Object get(String id) {
        Object value = this.local.get(id);
        // A key stored locally with a null value is treated as missing and falls through to the
        // defaults.
        return value != null ? value : this.defaults.get(id);
    }

    @Override
    public void put(String id, Object value) {
        this.local.put(id, value);
    }

    @Override
    public String toString() {
        return "[local: " + this.local + "defaults: " + this.defaults + "]";
    }
}
