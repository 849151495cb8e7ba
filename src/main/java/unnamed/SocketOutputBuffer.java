/*
 * Deprecated session output buffer over a socket's output stream. The buffer size is the given n,
 * or the socket's send-buffer size when n is negative, raised to at least 1024; for example, n =
 * -1 with a send buffer of 512 gives 1024.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

import org.apache.http.util.Args;

@Deprecated
public class SocketOutputBuffer extends SessionOutputBufferBase
{
    public SocketOutputBuffer(final Socket socket, final int n, final LegacyMapType legacyMapType) throws IOException {
        super();
        Args.notNull(socket, "Socket");
        int sendBufferSize = n;
        if (n < 0) {
            sendBufferSize = socket.getSendBufferSize();
        }
        int n2 = sendBufferSize;
        if (sendBufferSize < 1024) {
            n2 = 1024;
        }
        this.init(socket.getOutputStream(), n2, legacyMapType);
    }
}
