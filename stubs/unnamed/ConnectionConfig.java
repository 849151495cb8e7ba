// Stand-in for Apache HttpClient's ClientConnectionManager (renamed): takes a connection back.
package unnamed;

import java.util.concurrent.TimeUnit;

public interface ConnectionConfig {
    void releaseConnection(ClientConnection connection, long validDuration, TimeUnit unit);
}
