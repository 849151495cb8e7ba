// Stand-in for Apache HttpCore's HttpConnection (renamed): close or shut down a connection.
package unnamed;

import java.io.IOException;

public interface ShutdownTarget {
    void close() throws IOException;

    void shutdown() throws IOException;
}
