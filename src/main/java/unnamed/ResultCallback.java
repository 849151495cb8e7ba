/*
 * Binder-style callback interface delivering a Status, alone or with a map, a ConfigValue or raw
 * bytes, each call able to throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.Map;

public interface ResultCallback extends IInterface {
    void onResult(Status status) throws RemoteException;

    void onResultMap(Status status, Map map) throws RemoteException;

    void onResultData(Status status, ConfigValue configValue) throws RemoteException;

    void onResultBytes(Status status, byte[] bytes) throws RemoteException;
}
