// Stand-in for org.apache.http.conn.scheme.SocketFactory (renamed): creates and connects sockets.
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public interface LegacySocketFactory {
    Socket createSocket(Socket socket, InetSocketAddress remote, InetSocketAddress local, LegacyMapType params)
            throws IOException, UnknownHostException, InterruptedTimeoutException;

    Socket createSocket(LegacyMapType params) throws IOException;

    boolean isValidSocket(Socket socket) throws IllegalArgumentException;
}
