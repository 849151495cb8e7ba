// Stand-in for the Firebase measurement service client (renamed zzfx) that sets conditional user properties.
package unnamed;

import android.os.RemoteException;

public class ServiceClient {
    public RemoteService remote;
    public long lastCall;

    public static RemoteService getRemoteService(ServiceClient c) { return c.remote; }

    public static void onRemoteCallDone(ServiceClient c) { c.lastCall = System.currentTimeMillis(); }

    public MeasurementLog getLogger() { return MeasurementLog.INSTANCE; }

    public void send(RemoteService remote, SyncItem property, QueryRequest request) {
        try {
            if (property != null) remote.setConditionalUserProperty(property, request);
        } catch (RemoteException e) {
            getLogger().getErrorChannel().log("Failed to send conditional user property to the service", e);
        }
    }
}
