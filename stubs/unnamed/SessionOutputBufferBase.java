// Stand-in for Apache HttpCore's AbstractSessionOutputBuffer (renamed): a buffered output stream.
package unnamed;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

import org.apache.http.util.Args;

public abstract class SessionOutputBufferBase {
    protected OutputStream out;

    protected void init(OutputStream out, int bufferSize, LegacyMapType params) {
        this.out = new BufferedOutputStream(Args.notNull(out, "Output stream"), bufferSize);
    }
}
