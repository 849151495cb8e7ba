// Stand-in for Play services BaseGmsClient's connection failed adapter (renamed): forwards to the client's listener.
package unnamed;

public class ConnectionFailedAdapter {
    public final BaseException.ConnectionFailedListener listener;

    public ConnectionFailedAdapter(BaseException.ConnectionFailedListener listener) { this.listener = listener; }

    public void onConnectionFailed(NotificationInfo result) { listener.onConnectionFailed(result); }
}
