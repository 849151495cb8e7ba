/*
 * Holds the result of a cache read: a status, a map from namespace to a sorted map of key to
 * bytes, a sequence number and a list of extra byte arrays. Every field is final and is set by the
 * four-argument constructor, which the shorter constructors delegate to. The accessors read these
 * fields directly without copying them.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class CacheResultImpl implements CacheResult {

    public final Status                              status;
    public final Map<String, TreeMap<String, byte[]>> data;
    public final long                                version;
    public final List<byte[]>                        extras;

    public CacheResultImpl(Status status, Map<String, TreeMap<String, byte[]>> data) {
        this(status, data, -1L);
    }

    public CacheResultImpl(Status status, Map<String, TreeMap<String, byte[]>> data, long version) {
        this(status, data, version, null);
    }

    public CacheResultImpl(Status status, Map<String, TreeMap<String, byte[]>> data, long version, List<byte[]> extras) {
        this.status = status;
        this.data = data;
        this.version = version;
        this.extras = extras;
    }

    public CacheResultImpl(Status status, Map<String, TreeMap<String, byte[]>> data, List<byte[]> extras) {
        this(status, data, -1L, extras);
    }

    @Override
    public final byte[] getBytes(String key, byte[] defaultRef, String namespace) {
        // Returns the given default when the data map, the namespace or the key is missing.
        return this.data != null && this.data.get(namespace) != null && this.data.get(namespace).get(key) != null ? this.data.get(namespace).get(key) : defaultRef;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }

    @Override
    public final List<byte[]> getExtras() {
        return this.extras;
    }

    @Override
    public final Map<String, Set<String>> getKeys() {
        // Namespaces whose inner map is null are left out of the result.
        Map<String, Set<String>> result = new HashMap<>();
        if (this.data != null) {
            for (String namespace : this.data.keySet()) {
                Map<String, byte[]> namespaceData = this.data.get(namespace);
                if (namespaceData != null) {
                    // Each set is the inner TreeMap's live keySet view, so it comes back sorted
                    // and reflects the data map instead of a snapshot of it.
                    result.put(namespace, namespaceData.keySet());
                }
            }
        }
        return result;
    }

    @Override
    public final long getSequence() {
        return this.version;
    }
}
