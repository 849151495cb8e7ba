package unnamed;

import java.io.IOException;

import org.apache.http.HttpMessage;

/**
 * Represents a supplier of results that might throw either an IOException or an sdk exception.
 *
 * @param <T> the type of results supplied by this supplier
 */
public interface ThrowingSupplier<T extends HttpMessage> {
  /**
   * Gets a result.
   *
   * @return a result
   * @throws IOException if an error occurred during IO
   * @throws SdkException if a non IO problem occurred
   */
  T call() throws IOException, SdkException;
}
