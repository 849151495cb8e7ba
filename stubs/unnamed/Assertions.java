// Stand-in for ExoPlayer's Assertions (renamed).
package unnamed;

public final class Assertions {
    public static void checkState(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }

    /**
     * Throws IllegalArgumentException; ExoPlayer's checkNotNull throws NullPointerException.
     */
    public static <T> T checkArgument(T value) {
        if (value == null) throw new IllegalArgumentException();
        return value;
    }
}
