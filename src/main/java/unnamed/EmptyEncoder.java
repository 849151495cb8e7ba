/*
 * Encoder that writes nothing: encode always returns false and leaves the stream untouched, and
 * getId returns an empty string. Because it keeps no state, one shared instance is cast to any
 * element type through empty().
 */
package unnamed;

import java.io.OutputStream;

public class EmptyEncoder<T> implements OutputEncoder<T> {

  @SuppressWarnings("rawtypes")
  public static final EmptyEncoder<?> EMPTY = new EmptyEncoder();
  
  @SuppressWarnings("unchecked") // Shared instance; it writes nothing, so any type fits.
  public static <T> OutputEncoder<T> empty() {
    return (OutputEncoder<T>) EMPTY;
  }

  @Override
  public String getId() {
    return "";
  }

  @Override
  public boolean encode(T value, OutputStream os) {
    return false;
  }
}
