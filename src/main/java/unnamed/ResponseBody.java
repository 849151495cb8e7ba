/*
 * Declares what a response body exposes: its length and headers, flags for success, encoding and
 * streaming, and ways to read it as a stream or copy it to an output stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ResponseBody {
    @Deprecated
    void disconnect() throws IOException;

    long getContentLength();

    wj1 getResponseBody();

    InputStream openStream() throws IOException, IllegalStateException;

    void writeTo(OutputStream outputStream) throws IOException;

    boolean isEncoded();

    boolean isStreaming();

    boolean isSuccessful();

    wj1 getHeaders();
}
