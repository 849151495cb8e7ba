// Stand-in for Play services BaseGmsClient (renamed): the service interface once the broker answers, and the client's settings.
package unnamed;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Set;

public abstract class BaseServiceClient<T extends IInterface> {
    private final Context context;
    private final ConnectionCallbacksAdapter connectedListener;
    private final ConnectionFailedAdapter failedListener;
    public final String packageName;
    private T service;

    /**
     * The looper, supervisor, availability and api id are dropped in this stub, whereas
     * BaseGmsClient keeps them to bind the service and run its callbacks.
     */
    public BaseServiceClient(Context context, Looper looper, ClientSupervisor supervisor, ApiAvailability availability, int apiId,
            ConnectionCallbacksAdapter connectedListener, ConnectionFailedAdapter failedListener, String packageName) {
        this.context = context;
        this.connectedListener = connectedListener;
        this.failedListener = failedListener;
        this.packageName = packageName;
    }

    public abstract T createServiceInterface(IBinder binder);

    public abstract String getStartServiceAction();

    public abstract String getServiceDescriptor();

    public Context getContext() { return context; }

    public synchronized T getService() {
        if (service == null) throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        return service;
    }

    /** The broker's answer: binds the service on success, else reports the failure. */
    public void onPostInitHandler(int statusCode, IBinder binder, Bundle params, int requestId) {
        // The listeners are called at once on the calling thread here, whereas BaseGmsClient posts
        // the result to a handler on its looper.
        if (statusCode == 0 && binder != null) {
            synchronized (this) { service = createServiceInterface(binder); }
            if (connectedListener != null) connectedListener.onConnected(params);
        } else if (failedListener != null) {
            failedListener.onConnectionFailed(new NotificationInfo(1, statusCode == 0 ? 8 : statusCode, null, null));
        }
    }

    public Set<Scope> getScopes() { return Collections.emptySet(); }
    public Account getAccount() { return null; }
    public ApiFeature[] getRequiredFeatures() { return new ApiFeature[0]; }
}
