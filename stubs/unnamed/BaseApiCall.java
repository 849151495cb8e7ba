// Stand-in for the Play services api call base (renamed zzb): its type and the Status of a remote failure.
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class BaseApiCall {
    public final int type;

    public BaseApiCall(int type) { this.type = type; }

    public static Status toStatus(RemoteException e) {
        return new Status(8, e.getClass().getSimpleName() + ": " + e.getLocalizedMessage());
    }
}
