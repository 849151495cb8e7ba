/*
 * Minimal contract for reading and writing Object values by String key.
 */
package unnamed;

public interface KeyValueStore {
    Object get(String key);

    void put(String key, Object value);
}
