/*
 * A deprecated contract for layering a new socket over an existing one, for a given host and port.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

@Deprecated
public interface SecureSocketFactory extends BaseSocketFactory {

    Socket createSocket(Socket socket, String httpHost, int httpPort, boolean autoClose)
            throws IOException, UnknownHostException;

}
