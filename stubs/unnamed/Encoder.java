/* Stand-in for Glide 3's Encoder (renamed in this code): writes a value to a stream. */
package unnamed;

import java.io.OutputStream;

public interface Encoder<T> {
    boolean encode(T data, OutputStream os);

    String getId();
}
