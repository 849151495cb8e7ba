// Stand-in for Play services BaseGmsClient's connection callbacks adapter (renamed): forwards to the client's listener.
package unnamed;

import android.os.Bundle;

public class ConnectionCallbacksAdapter {
    public final BaseException.ConnectionCallbacks callbacks;

    public ConnectionCallbacksAdapter(BaseException.ConnectionCallbacks callbacks) { this.callbacks = callbacks; }

    public void onConnected(Bundle hint) { callbacks.onConnected(hint); }
}
