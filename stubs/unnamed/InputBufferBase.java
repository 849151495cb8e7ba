// Stand-in for Apache HttpCore's AbstractSessionInputBuffer (renamed): a buffer filled from a stream.
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.Args;

public abstract class InputBufferBase {
    private InputStream in;
    private byte[] buffer;
    private int pos, len;

    /**
     * This stub ignores params, while HttpCore's init reads the charset and line-length limits
     * from them.
     */
    protected void init(InputStream in, int bufferSize, LegacyMapType params) {
        this.in = Args.notNull(in, "Input stream");
        this.buffer = new byte[bufferSize];
    }

    public int fillBuffer() throws IOException {
        if (pos > 0) {
            System.arraycopy(buffer, pos, buffer, 0, len - pos);
            len -= pos;
            pos = 0;
        }
        int n = in.read(buffer, len, buffer.length - len);
        if (n > 0) len += n;
        return n;
    }

    public boolean hasBufferedData() {
        return pos < len;
    }

    public abstract boolean isDataAvailable(int timeout) throws IOException;
}
