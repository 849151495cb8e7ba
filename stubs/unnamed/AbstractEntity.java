// Stand-in for Apache HttpCore's AbstractHttpEntity (renamed): the entity members InputStreamEntity provides.
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AbstractEntity {
    public abstract void writeTo(OutputStream out) throws IOException;

    public abstract boolean isStreaming();

    public abstract boolean isRepeatable();

    public abstract long getContentLength();

    public abstract InputStream getContent() throws IOException;
}
