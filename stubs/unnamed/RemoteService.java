// Stand-in for the Firebase measurement remote service (renamed): sets a conditional user property.
package unnamed;

import android.os.RemoteException;

public interface RemoteService {
    void setConditionalUserProperty(SyncItem property, QueryRequest request) throws RemoteException;

    void setConditionalUserProperty(SyncItem property) throws RemoteException;
}
