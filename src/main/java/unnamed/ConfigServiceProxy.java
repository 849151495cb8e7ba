/*
 * Forwards onResult across a binder under the given interface descriptor: the callback and the
 * record are written into one parcel, in that order, and sent as transaction 8.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ConfigServiceProxy extends BaseBinderProxy implements IResultCallback {
  public ConfigServiceProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.config.internal.IConfigService");
  }

  @Override
  public final void onResult(ResultCallback resultStatusCallback, DataRecord config) throws RemoteException {
    Parcel parcel = obtainParcel();
    ParcelReader2.write(parcel, resultStatusCallback);
    ParcelReader2.write(parcel, config);
    transact(8, parcel);
  }
}
