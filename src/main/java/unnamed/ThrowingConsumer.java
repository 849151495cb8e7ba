/*
 * Callback that takes a Message2 value and may throw IOException or SdkException.
 */
package unnamed;

import java.io.IOException;

public interface ThrowingConsumer<T extends Message2> {
    void accept(T t) throws IOException, SdkException;
}
