/*
 * Immutable pair whose equality and hash both depend on the string and the flag.
 */
package unnamed;

/**
 * Holds a key and an associated boolean.
 */
public class StringBoolKey {

  public final String key;
  public final boolean flag;

  public StringBoolKey(String key, boolean flag) {
    this.key = key;
    this.flag = flag;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Requires the exact same class, so a subclass instance never counts as equal.
    if (o == null || StringBoolKey.class != o.getClass()) {
      return false;
    }
    StringBoolKey that = (StringBoolKey) o;
    if (flag != that.flag) {
      return false;
    }
    if (key != null ? !key.equals(that.key) : that.key != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // A null key hashes as 0; for example, a null key with the flag true gives 0 * 31 + 1 = 1.
    int result = key != null ? key.hashCode() : 0;
    result = 31 * result + (flag ? 1 : 0);
    return result;
  }

}
