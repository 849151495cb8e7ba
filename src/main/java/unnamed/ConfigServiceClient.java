/*
 * Client for a bound config service. The superclass manages the connection and its callbacks, and
 * these overrides supply the start action, the interface descriptor and the way a returned binder
 * becomes a usable interface.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class ConfigServiceClient extends AccountScopedClient {
    public ConfigServiceClient(Context context, Looper looper, ir0 clientSettings, BaseException.ConnectionCallbacks connectionCallbacks, BaseException.ConnectionFailedListener connectionFailedListener) {
        super(context, looper, 64, clientSettings, connectionCallbacks, connectionFailedListener);
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder yields null. An in-process IResultCallback is returned as it is; any other
        // binder is wrapped in ConfigServiceProxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.config.internal.IConfigService");
        return queryLocalInterface instanceof IResultCallback
                ? (IResultCallback) queryLocalInterface :
                new ConfigServiceProxy(iBinder);
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.config.START";
    }

    @Override
    public final String getServiceDescriptor() {
        // Must match the descriptor queried in createServiceInterface.
        return "com.google.android.gms.config.internal.IConfigService";
    }
}
