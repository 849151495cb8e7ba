/*
 * Reads from a socket through the inherited buffer and records when a read reaches the end of the
 * stream. isDataAvailable waits up to a given timeout for data by temporarily changing the
 * socket's read timeout.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

import org.apache.http.util.Args;

/**
 * Input buffer that reads from an instance of {@link Socket}.
 */
@Deprecated
public class TimedSocketInput extends InputBufferBase implements Activatable {

    public final Socket socket;

    public boolean eof;

    public TimedSocketInput(
            final Socket socket, int buffersize, final LegacyMapType params) throws IOException {
        super();
        Args.notNull(socket, "Socket");
        this.socket = socket;
        this.eof = false;
        // A negative buffer size falls back to the socket's receive buffer size, and anything
        // under 1024 is raised to 1024. For example, -1 with a 512-byte receive buffer becomes
        // 1024.
        if (buffersize < 0) {
            buffersize = socket.getReceiveBufferSize();
        }
        if (buffersize < 1024) {
            buffersize = 1024;
        }
        init(socket.getInputStream(), buffersize, params);
    }


    @Override
public int fillBuffer() throws IOException {
        int i = super.fillBuffer();
        // A fill result of -1 means end of stream.
        this.eof = i == -1;
        return i;
    }


    @Override
public boolean isDataAvailable(final int timeout) throws IOException {
        boolean result = hasBufferedData();
        if (!result) {
            // The previous timeout is saved and put back in the finally block, even when the read
            // times out and throws.
            int oldtimeout = this.socket.getSoTimeout();
            try {
                this.socket.setSoTimeout(timeout);
                fillBuffer();
                result = hasBufferedData();
            } finally {
                this.socket.setSoTimeout(oldtimeout);
            }
        }
        return result;
    }

    
    @Override
public boolean isActive() {
        // Active until a fill has hit end of stream.
        return !this.eof;
    }

}
