// Stand-in for Apache HttpCore's HttpParams as typed getters/setters over a KeyValueStore (renamed).
package unnamed;

public interface ValueStore extends KeyValueStore {
    int getInt(String key, int defaultValue);

    ValueStore putInt(String key, int value);

    long getLong(String key, long defaultValue);

    ValueStore putLong(String key, long value);

    boolean getBoolean(String key, boolean defaultValue);

    ValueStore putBoolean(String key, boolean value);
}
