// Stand-in for Apache HttpClient's SchemeSocketFactory (renamed, older form): create and connect sockets.
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public interface BaseSocketFactory {
    Socket createSocket() throws IOException;

    Socket connectSocket(Socket socket, String host, int port, InetAddress localAddress, int localPort, LegacyMapType params)
            throws IOException, UnknownHostException, InterruptedTimeoutException;

    boolean isValidSocket(Socket socket) throws IllegalArgumentException;
}
