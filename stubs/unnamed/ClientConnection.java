// Stand-in for Apache HttpClient's ManagedClientConnection (renamed), with the send/getOutput members
// DelegatingSession overrides.
package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.SSLSession;

public interface ClientConnection extends SocketConnection {
    void setIdleDuration(long duration, TimeUnit unit);

    void abortConnection();

    void releaseConnection();

    void markReusable();

    void markNotReusable();

    SSLSession getSSLSession();

    void send(Object message);

    void send(OutputData output, KeyValueStore body, ValueStore footer) throws IOException;

    void send(KeyValueStore body, ValueStore footer) throws IOException;

    void send(boolean flag, ValueStore footer) throws IOException;

    OutputData getOutput();
}
