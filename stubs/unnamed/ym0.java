// Stand-in for a Play services per-key cache (obfuscated): c(key) = the cache of key, d() = clear it.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ym0 {
    private static final Map<Object, ym0> CACHES = new HashMap<>();
    public final Map<String, Object> entries = new HashMap<>();

    public static synchronized ym0 c(Object key) { return CACHES.computeIfAbsent(key, k -> new ym0()); }

    public synchronized void d() { entries.clear(); }
}
