package unnamed;

/**
 * Static helpers for building a ToStringHelper and for comparing two possibly null objects.
 */
public final class ObjectUtils {

  /** Creates a {@link ToStringHelper} for the given instance. */
  public static ToStringHelper wrap(Object first) {
    return new ToStringHelper(first, null);
  }

  /**
   * Null-safe equality check.
   * <p/>
   * Null arguments are accepted.
   */
  public static boolean equal(Object a, Object b) {
    // Returns true for the same reference, including two nulls. Otherwise it defers to
    // a.equals(b), so a null a with a non-null b gives false.
    return (a == b) || (a != null && a.equals(b));
  }
}
