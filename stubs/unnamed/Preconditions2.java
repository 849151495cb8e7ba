// Stand-in for Play services common.internal.Preconditions.
package unnamed;

import android.text.TextUtils;

public final class Preconditions2 {
    public static <T> T checkNotNull(T ref) {
        if (ref == null) throw new NullPointerException("null reference");
        return ref;
    }

    public static <T> T checkNotNull(T ref, Object message) {
        if (ref == null) throw new NullPointerException(String.valueOf(message));
        return ref;
    }

    public static String checkNotEmpty(String s) {
        if (TextUtils.isEmpty(s)) throw new IllegalArgumentException("Given String is empty or null");
        return s;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) throw new IllegalArgumentException();
    }
}
