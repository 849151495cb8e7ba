// Stand-in for Apache HttpCore's AbstractSessionOutputBuffer (renamed): a buffered output stream.
package unnamed;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

public abstract class SessionOutputBufferBase {
    protected OutputStream out;

    protected void init(OutputStream out, int bufferSize, LegacyMapType params) {
        this.out = new BufferedOutputStream(ArgumentChecks.notNull(out, "Output stream"), bufferSize);
    }
}
