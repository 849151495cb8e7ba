// Stand-in for the Firebase measurement service client (renamed zzfx): the bound service (none here) and launch bookkeeping.
package unnamed;

import android.os.Parcelable;
import android.os.RemoteException;

public class AppMeasurementService {
    public ConnectionRequest service;
    public long lastLaunchSent;

    public static ConnectionRequest getService(AppMeasurementService owner) { return owner.service; }

    public static void onLaunchSent(AppMeasurementService owner) { owner.lastLaunchSent = System.currentTimeMillis(); }

    public MeasurementLog getMonitor() { return MeasurementLog.INSTANCE; }

    /** Hands data queued for the app to the service. */
    public void dispatch(ConnectionRequest service, Parcelable data, CachedDataParcel app) throws RemoteException {
        if (data instanceof UserAttribute) service.setUserAttribute((UserAttribute) data, app);
    }
}
