/*
 * A cache bounded by total size rather than entry count, backed by an access-ordered
 * LinkedHashMap. put adds the sizeOf of each new value to currentSize and subtracts the size of
 * any replaced value. It then evicts from the least recently accessed end until the total fits
 * within maxSize. Subclasses can override sizeOf to weigh values and entryRemoved to release
 * evicted values.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A size-bounded cache that evicts the least recently used entries first.
 */
public class LruCache<T, Y> {
    /**
     * Created with accessOrder true, so both get and put move an entry to the end of iteration
     * order. The first entry in iteration is therefore always the eviction candidate.
     */
    public final LinkedHashMap<T, Y> cache;
    public int maxSize;
    /**
     * The sum of sizeOf over stored non-null values. It is not the number of entries.
     */
    public int currentSize = 0;

    /**
     * Constructor for LruCache.
     *
     * @param size The maximum total size the cache holds, before LRU items are evicted.
     */
    public LruCache(int size) {
        this.cache = new LinkedHashMap<>(100, 0.75f, true);
        maxSize = size;
    }

    public Y get(T type) {
        return cache.get(type);
    }

    /**
     * Clears out the cache.
     */
    public void evictAll() {
        trimToSize(0);
    }

    // to be overridden to de-allocate stuff.
    public void entryRemoved(T key, Y value) {}

    /**
     * Returns the size of the given value; the default implementation counts every value as 1.
     *
     * @param data The value to measure.
     */
    public int sizeOf(Y data) {
        return 1;
    }

    /**
     * Stores the value under the specified key.
     * <p>
     * If the old cache size + this new size is larger than maxSize, then we will remove the least
     * recently used keys from the cache.
     * <p>
     * If this object itself is at least as big as the max cache size, it won't be cached, and the return value will be null.
     *
     * @return the old associated object, or null.
     */
    public Y put(T key, Y value) {
        Y out = null;
        // A value at least as large as maxSize is rejected, and any existing entry for the key is
        // kept. With the default sizeOf of 1 and maxSize 1, every put is rejected.
        if (sizeOf(value) >= maxSize) {
            // too big.
            entryRemoved(key, value);
        }
        else {
            out = cache.put(key, value);
            if (value != null) {
                currentSize += sizeOf(value);
            }
            if (out != null) {
                currentSize -= sizeOf(out);
            }
            trimToSize();
        }
        return out;
    }

    public final void trimToSize() {
        trimToSize(this.maxSize);
    }

    /**
     * Example: with maxSize 3 and unit sizes, a fourth distinct put raises currentSize to 4. One
     * pass then evicts the least recently accessed entry and notifies entryRemoved. evictAll
     * passes 0 to empty the cache.
     */
    public void trimToSize(int maxSize) {
        Iterator<Map.Entry<T, Y>> iterator;
        Map.Entry<T, Y> eldest;
        T key;
        Y value;

        while (currentSize > maxSize) {
            iterator = cache.entrySet().iterator();
            eldest = iterator.next();
            value = eldest.getValue();
            currentSize -= sizeOf(value);
            key = eldest.getKey();
            cache.remove(key);
            entryRemoved(key, value);
        }
    }

    public int size() {
        return currentSize;
    }

    /**
     * Removes the entry for the key from the cache.
     *
     * @param key The key to dissociate.
     * @return Returns whatever it used to be associated with, can be null.
     */
    public Y remove(T key) {
        // Unlike eviction, removal here does not call entryRemoved. It only corrects currentSize.
        Y gone = cache.remove(key);

        if (gone != null) {
            this.currentSize -= sizeOf(gone);
        }

        return gone;
    }
}
