// Stand-in for the Firebase measurement service interface (obfuscated): c() = set measurement enabled.
package unnamed;

import android.os.RemoteException;

public interface bx0 {
    void c(fw0 parcel) throws RemoteException;
}
