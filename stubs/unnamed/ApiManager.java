// Stand-in for Play services GoogleApiManager (renamed): the client connections by api key.
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiManager {
    private final Map<Object, CacheManager<?>> clients = new ConcurrentHashMap<>();

    public static Map<Object, CacheManager<?>> getClientMap(ApiManager manager) { return manager.clients; }
}
