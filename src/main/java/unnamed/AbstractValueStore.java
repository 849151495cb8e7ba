/*
 * Builds typed int, long and boolean accessors on the untyped get and put of ValueStore, leaving
 * those two methods to subclasses. Readers treat a missing or null value as absent and return the
 * caller's default. Writers box the primitive, store it, and return this store for chaining.
 */
package unnamed;

/**
 * Provides typed convenience accessors on top of the
 * generic {@link ValueStore} get and put operations.
 */
@Deprecated
public abstract class AbstractValueStore implements ValueStore {

    /**
     * Returns an {@code int}.
     *
     * @param key        the kind of value to retrieve
     * @param defaultval the value to return if there is no value
     *
     * @return the {@code int} associated with the given
     *         key, or the default if not present
     */
    @Override
    public int getInt(final String key, final int defaultval) {
        final Object obj = get(key);
        if (obj == null) return defaultval;
        // The stored object must be an Integer. For example, after putLong("k", 5L), getInt("k",
        // 0) throws ClassCastException because a Long was stored.
        return (Integer) obj;
    }

    /**
     * Associates an {@code int} with a key.
     *
     * @param key   the kind of value to set
     * @param val   the value to set
     *
     * @return  this value store, for call chaining
     */
    @Override
    public ValueStore putInt(final String key, final int val) {
        // val is autoboxed to an Integer, which is the type getInt casts back to.
        put(key, val);
        return this;
    }

    /**
     * Returns a {@code long}.
     *
     * @param key        the kind of value to retrieve
     * @param defaultval the value to return if there is no value
     *
     * @return the {@code long} associated with the given
     *         key, or the default if not present
     */
    @Override
    public long getLong(final String key, final long defaultval) {
        final Object obj = get(key);
        if (obj == null) return defaultval;
        // Likewise requires a Long: an Integer stored by putInt fails the cast even though its
        // value would fit.
        return (Long) obj;
    }

    /**
     * Associates a {@code long} with a key.
     *
     * @param key   the kind of value to set
     * @param val   the value to set
     *
     * @return  this value store, for call chaining
     */
    @Override
    public ValueStore putLong(final String key, final long val) {
        put(key, val);
        return this;
    }

    /**
     * Returns a {@code boolean}.
     *
     * @param key        the kind of value to retrieve
     * @param defaultval the value to return if there is no value
     *
     * @return the {@code boolean} associated with the given
     *         key, or the default if not present
     */
    @Override
    public boolean getBoolean(final String key, final boolean defaultval) {
        final Object obj = get(key);
        if (obj == null) return defaultval;
        // A stored value of another type, such as the String "true", fails the cast here.
        return (Boolean) obj;
    }

    /**
     * Associates a {@code boolean} with a key.
     *
     * @param key   the kind of value to set
     * @param val   the value to set
     *
     * @return  this value store, for call chaining
     */
    @Override
    public ValueStore putBoolean(final String key, final boolean val) {
        // Stores the shared Boolean constants instead of boxing, and getBoolean casts them back
        // the same way.
        put(key, val ? Boolean.TRUE : Boolean.FALSE);
        return this;
    }
}
