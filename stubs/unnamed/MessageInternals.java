// Stand-in for protobuf-nano InternalNano (lazy-init lock, array equals/hash helpers).
package unnamed;

import java.util.Arrays;

public final class MessageInternals {
    public static final Object lock = new Object();

    public static boolean equalsArrays(Object[] a, Object[] b) {
        return Arrays.equals(a == null ? new Object[0] : a, b == null ? new Object[0] : b);
    }

    public static int hashArray(Object[] a) { return a == null || a.length == 0 ? 0 : Arrays.hashCode(a); }
}
