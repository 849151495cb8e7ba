/*
 * An entity whose body comes from a caller-supplied InputStream and a declared length, which stays
 * -1 (unknown) until setContentLength is called. setContent must be called before writeTo or
 * getContent, which otherwise throw. writeTo drains the stream into the output and closes it, so
 * the entity can be written only once, consistent with isRepeatable returning false.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.util.Args;

public class InputStreamEntity extends AbstractEntity 
{
    public InputStream content;

    public long contentLength;

    public InputStreamEntity() {
        contentLength = -1L;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setContent(InputStream content) {
        this.content = content;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        Args.notNull(outstream, "Output stream");
        // getContent throws when no stream has been set, before any bytes are written.
        InputStream instream = getContent();
        try {
            // Copies in 4096-byte chunks until read returns -1; the finally block closes the input
            // even if a write fails.
            byte[] buffer = new byte[4096];
            int l;
            while ((l = instream.read(buffer)) != -1) {
                outstream.write(buffer, 0, l);
            }
        }
        finally {
            instream.close();
        }
    }

    /**
     * Tells whether content has been provided.
     */
    @Override
    public boolean isStreaming() {
        return this.content != null;
    }

    /**
     * @return  <code>false</code>
     */
    @Override
    public boolean isRepeatable() {
        return false;
    }

    /**
     * Returns the length of the content. 
     *
     * @return  the content length, or a negative number for <i>unknown</i>
     */
    @Override
    public long getContentLength() {
        return this.contentLength;
    }

    /**
     * Obtains the content.
     *
     * @return  the content, if this wrapper holds a content.
     *
     * @throws  IllegalStateException
     *          if this wrapper does not hold a content
     */
    @Override
    public InputStream getContent()
        throws IllegalStateException {
        
        Preconditions.checkArgument(this.content != null, "Content has not been provided");
        return this.content;
    }

}
