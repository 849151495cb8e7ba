// Stand-in for Play services GoogleApiManager's connection callback (renamed): its client, key and connected state.
package unnamed;

public class ServiceConnector {
    public final ApiManager apiManager;
    public final BaseClient client;
    public final Object key;
    public boolean connected, ready;

    public ServiceConnector(ApiManager apiManager, BaseClient client, Object key) {
        this.apiManager = apiManager;
        this.client = client;
        this.key = key;
    }

    public static BaseClient getClient(ServiceConnector c) { return c.client; }
    public static void setConnected(ServiceConnector c, boolean connected) { c.connected = connected; }
    public static void onReady(ServiceConnector c) { c.ready = true; }
    public static Object getKey(ServiceConnector c) { return c.key; }
}
