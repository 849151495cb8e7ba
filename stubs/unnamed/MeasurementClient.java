// Stand-in for the Firebase measurement service client (renamed zzfx): bound service (none here), context, logger.
package unnamed;

import android.content.Context;

public class MeasurementClient {
    public final Context context;
    public ConnectionRequest service;
    public long lastScreenSent;

    public MeasurementClient(Context context) { this.context = context; }

    public static ConnectionRequest getServiceInterface(MeasurementClient c) { return c.service; }

    public static void onScreenSent(MeasurementClient c) { c.lastScreenSent = System.currentTimeMillis(); }

    public MeasurementLog getTaskManager() { return MeasurementLog.INSTANCE; }
    public Context getContext() { return context; }
    public MeasurementLog getLogger() { return MeasurementLog.INSTANCE; }
    public boolean isConnected() { return service != null; }
    public void onConnected(ConnectionRequest service) { this.service = service; }
}
