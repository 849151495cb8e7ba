// Stand-in for Play services Preconditions (obfuscated): a = checkNotNull, b = checkNotEmpty.
package unnamed;

public final class lq0 {
    public static <T> T a(T ref) { return Preconditions2.checkNotNull(ref); }

    public static String b(String s) { return Preconditions2.checkNotEmpty(s); }
}
