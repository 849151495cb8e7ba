/*
 * Receives binder transactions for the config callback interface and routes each transaction code
 * to one abstract callback. Transactions the base binder handles itself are dispatched first. The
 * Status argument, and any payload, are read from the parcel in the order the sender wrote them.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class ConfigCallbacksStub extends BinderBase implements ConfigCallbacks {
    public ConfigCallbacksStub() {
        // Registering the descriptor lets a same-process query for this interface return this
        // object directly instead of a proxy.
        attachInterface(this, "com.google.android.gms.config.internal.IConfigCallbacks");
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // transactions the base binder handles itself come first
        if (dispatchTransaction(i, parcel, parcel2, i2)) {
            return true;
        }
        // Codes map to callbacks as follows: 1 is bytes, 2 is a read value, 3 is status only, and
        // 4 is a ConfigValue parcelable.
        if (i == 1) {
            onBytesResult(ParcelReader2.readParcelable(parcel, Status.CREATOR), parcel.createByteArray());
            throw null;
        } else if (i == 2) {
            onDataResult(ParcelReader2.readParcelable(parcel, Status.CREATOR), ParcelReader2.readValue(parcel));
            throw null;
        } else if (i == 3) {
            onStatusResult(ParcelReader2.readParcelable(parcel, Status.CREATOR));
            throw null;
        } else if (i != 4) {
            // Codes other than 1 to 4 return false, so the binder reports them as unknown.
            return false;
        } else {
            onConfigResult(ParcelReader2.readParcelable(parcel, Status.CREATOR), ParcelReader2.readParcelable(parcel, ConfigValue.CREATOR));
        }
        return true;
    }
}
