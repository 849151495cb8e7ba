// Stand-in for Apache HttpCore's LangUtils (obfuscated): a(o1, o2) = equals, a(seed, o) = hashCode.
package unnamed;

import org.apache.http.util.LangUtils;

public class ix1 {
    public static boolean a(Object a, Object b) {
        return LangUtils.equals(a, b);
    }

    public static boolean a(Object[] a, Object[] b) {
        return LangUtils.equals(a, b);
    }

    public static int a(int seed, Object o) {
        return LangUtils.hashCode(seed, o);
    }
}
