/* Stand-in for Glide 3's ResourceDecoder (renamed in this code): decodes a source into a resource. */
package unnamed;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {
    Resource<Z> decode(T source, int width, int height) throws IOException;

    String getId();
}
