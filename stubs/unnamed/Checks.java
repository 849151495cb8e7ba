// Stand-in for the Firebase/Fabric component Preconditions (renamed): checkNotNull.
package unnamed;

public final class Checks {
    public static <T> T checkNotNull(T ref) {
        if (ref == null) throw new NullPointerException("null reference");
        return ref;
    }

    public static <T> T checkNotNull(T ref, String message) {
        if (ref == null) throw new NullPointerException(message);
        return ref;
    }
}
