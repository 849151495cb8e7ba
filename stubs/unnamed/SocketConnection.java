// Stand-in for Apache HttpClient's OperatedClientConnection (renamed): the socket connection ManagedConnection wraps.
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public interface SocketConnection extends ShutdownTarget {
    void setSocketTimeout(int timeout);

    void sendRequestHeader(OutgoingRequest request) throws SdkException, IOException;

    void sendRequestEntity(EntityRequest request) throws SdkException, IOException;

    ExtensionInputStream receiveResponseHeader() throws SdkException, IOException;

    void receiveResponseEntity(ExtensionInputStream response) throws SdkException, IOException;

    boolean isResponseAvailable(int timeout) throws IOException;

    void flush() throws IOException;

    boolean isOpen();

    boolean isStale();

    InetAddress getRemoteAddress();

    int getRemotePort();

    Socket getSocket();
}
