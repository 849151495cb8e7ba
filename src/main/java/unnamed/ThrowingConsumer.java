/*
 * Callback that takes an HttpMessage value and may throw IOException or SdkException.
 */
package unnamed;

import java.io.IOException;

import org.apache.http.HttpMessage;

public interface ThrowingConsumer<T extends HttpMessage> {
    void accept(T t) throws IOException, SdkException;
}
