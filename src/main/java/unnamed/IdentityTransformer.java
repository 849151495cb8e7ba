/*
 * Returns its input unchanged, and a() returns an empty string. It holds no state and never
 * touches the value, so one shared instance, cast in identity(), serves every type parameter.
 */
package unnamed;

public class IdentityTransformer<Z> implements ao<Z, Z> {
  public static final IdentityTransformer<?> IDENTITY = new IdentityTransformer<>();

  @SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
  public static <Z> ao<Z, Z> identity() {
    return (ao<Z, Z>) IDENTITY;
  }

  @Override
  public dk<Z> a(dk<Z> toTransform) {
    return toTransform;
  }

  @Override
  public String a() {
    return "";
  }
}
