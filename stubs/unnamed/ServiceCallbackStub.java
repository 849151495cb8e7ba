// Stand-in for Play services IGmsCallbacks.Stub (renamed): answers of the service broker to a client.
package unnamed;

import android.os.Bundle;
import android.os.IBinder;

public abstract class ServiceCallbackStub extends BinderBase {
    public abstract void onPostInitComplete(int statusCode, IBinder service, Bundle params);

    public abstract void onAccountValidation(int statusCode, Bundle params);
}
