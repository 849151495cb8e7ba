// Stand-in for ExoPlayer's Assertions (obfuscated name): b = checkState.
package unnamed;

public final class mj0 {
    public static void b(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }
}
