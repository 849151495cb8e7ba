// Stand-in for the Firebase measurement service client (renamed zzfx) used to fetch conditional properties.
package unnamed;

public class MeasurementServiceClient {
    public ConnectionRequest service;
    public long lastFetch;

    public static ConnectionRequest getConditionalPropertyService(MeasurementServiceClient c) { return c.service; }

    public static void notifyConditionalPropertiesFetched(MeasurementServiceClient c) { c.lastFetch = System.currentTimeMillis(); }

    public MeasurementLog getLogger() { return MeasurementLog.INSTANCE; }
}
