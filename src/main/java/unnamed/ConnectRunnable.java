/*
 * Finishes a connection attempt while holding the ServiceBinder's lock, so this step is serialized
 * with other code that locks the same object.
 */
package unnamed;

public final class ConnectRunnable implements Runnable {
    public ServiceBinder connection;
    public ConnectionRequest request;

    public ConnectRunnable(ServiceBinder connectionValue, ConnectionRequest requestValue) {
        this.connection = connectionValue;
        this.request = requestValue;
    }

    @Override
    public final void run() {
        synchronized (connection) {
            // The connecting flag is cleared on every run, before the state check.
            ServiceBinder.setConnecting(this.connection, false);
            // The service logs and gets onConnected with the request only when it is not already
            // connected, so a repeated run does not notify it twice.
            if (!this.connection.service.isConnected()) {
                this.connection.service.getLogger().info().log("Connected to remote service");
                this.connection.service.onConnected(request);
            }

        }
    }
}
