/*
 * Binder-style interface whose onResult passes a ResultCallback and DataRecord and may throw
 * RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IResultCallback extends IInterface {
    public abstract void onResult(ResultCallback callback, DataRecord dataRecord) throws RemoteException;
}
