/* Stand-in for the LZMA SDK's output window (renamed in this code): a circular dictionary of the
 * latest output bytes that matches copy from, written to the output stream as it fills. */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class OutWindow {
    private byte[] buffer;
    private int size;
    private int pos;
    private int flushedPos;
    private OutputStream stream;

    public void create(int windowSize) {
        if (buffer == null || size != windowSize) {
            buffer = new byte[windowSize];
        }
        size = windowSize;
        pos = 0;
        flushedPos = 0;
    }

    public void setStream(OutputStream stream) throws IOException {
        releaseStream();
        this.stream = stream;
    }

    public void releaseStream() throws IOException {
        flush();
        stream = null;
    }

    public void init(boolean keepData) {
        if (!keepData) {
            pos = 0;
            flushedPos = 0;
        }
    }

    public void flush() throws IOException {
        if (pos > flushedPos && stream != null) {
            stream.write(buffer, flushedPos, pos - flushedPos);
        }
        if (pos >= size) {
            pos = 0;
        }
        flushedPos = pos;
    }

    /** distance 0 is the byte written last. */
    public void copyBlock(int distance, int len) throws IOException {
        int from = pos - distance - 1;
        if (from < 0) {
            from += size;
        }
        for (; len > 0; len--) {
            if (from >= size) {
                from = 0;
            }
            buffer[pos++] = buffer[from++];
            if (pos >= size) {
                flush();
            }
        }
    }

    public void putByte(byte b) throws IOException {
        buffer[pos++] = b;
        if (pos >= size) {
            flush();
        }
    }

    public byte getByte(int distance) {
        int at = pos - distance - 1;
        if (at < 0) {
            at += size;
        }
        return buffer[at];
    }
}
