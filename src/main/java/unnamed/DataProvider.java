package unnamed;

import java.io.File;

/**
 * Provides factories for handling {@link T} resources.
 *
 * @param <T> The type of the data that will be decoded.
 * @param <Z> The type of resource that will be returned.
 */
public interface DataProvider<T, Z> {

  /**
   * Returns an {@link Encoder} that can be used to encode the original unmodified data.
   */
  Encoder<T> getSourceEncoder();

  /**
   * Returns a {@link ResourceEncoder} that can be used to encode
   * {@link Z} resource.
   */
  ResourceEncoder<Z> getEncoder();

  /**
   * Returns a {@link ResourceDecoder} that can be used to decode data from
   * a {@link File} to a resource containing a decoded {@link Z}.
   */
  ResourceDecoder<File, Z> getCacheDecoder();

  /**
   * Returns a {@link ResourceDecoder} that can be used to decode data from
   * a {@link T} to a resource containing a decoded {@link Z}.
   */
  ResourceDecoder<T, Z> getSourceDecoder();
}
