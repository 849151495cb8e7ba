/*
 * Static helpers for a ResponseBody: consume closes its stream without reading it, and toByteArray
 * reads the whole stream into memory. Both open the stream through openStream and close it
 * themselves.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.Args;
import org.apache.http.util.ByteArrayBuffer;

public final class HttpEntityUtils {

    /**
     * Closes the content stream of the entity, if the entity is streaming and has one.
     *
     * @param entity
     *            The entity to consume, may be null.
     * @throws java.io.IOException
     *             if an error occurs closing the input stream
     */
    public static void consume(ResponseBody entity) throws IOException {
        // A null entity is allowed and does nothing.
        if (entity == null) {
            return;
        }
        // A non-streaming entity is left alone and its stream is never opened.
        if (entity.isStreaming()) {
            InputStream instream = entity.openStream();
            if (instream != null) {
                instream.close();
            }
        }
    }

    /**
     * Get the entity content as a byte array.
     *
     * @param entity
     *            the entity to convert into bytes
     * @return the entity content as a byte array, or {@code null} if the entity has no content stream
     * @throws java.io.IOException
     *             if an error occurs reading the input stream
     */
    public static byte[] toByteArray(ResponseBody entity) throws IOException {
        Args.notNull(entity, "Entity");
        InputStream instream = entity.openStream();
        // An entity with no stream gives null rather than an empty array.
        if (instream == null) {
            return null;
        }
        try {
            // The size check sits inside the try, so the stream is still closed if the check
            // throws.
            Args.check(entity.getContentLength() <= Integer.MAX_VALUE, "HTTP entity too large to be buffered in memory");
            int i = (int)entity.getContentLength();
            // A negative length means unknown; for example, -1 becomes an initial capacity of
            // 4096, and the buffer grows past that as reads append.
            if (i < 0) {
                i = 4096;
            }
            ByteArrayBuffer buffer = new ByteArrayBuffer(i);
            byte[] tmp = new byte[4096];
            int l;
            while((l = instream.read(tmp)) != -1) {
                buffer.append(tmp, 0, l);
            }
            return buffer.toByteArray();
        } finally {
            instream.close();
        }
    }
}
