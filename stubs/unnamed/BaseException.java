// Stand-in for Play services GoogleApiClient (renamed): holder of the connection listener interfaces; ValidationException extends it.
package unnamed;

import android.os.Bundle;

public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface ConnectionFailedListener {
        void onConnectionFailed(NotificationInfo result);
    }

    public interface Callback {
        void onResult(NotificationInfo result);
    }
}
