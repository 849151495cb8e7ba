// Stand-in for Apache HttpCore's ByteArrayBuffer (renamed): a growable byte buffer.
package unnamed;

import java.io.ByteArrayOutputStream;

public class ExpandableBuffer extends ByteArrayOutputStream {
    public ExpandableBuffer(int capacity) {
        super(capacity);
    }

    public void append(byte[] b, int off, int len) {
        write(b, off, len);
    }
}
