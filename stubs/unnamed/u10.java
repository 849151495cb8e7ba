// Stand-in for ExoPlayer's ExoPlaybackException (obfuscated name): b = type (0 source, 1 renderer, 2 unexpected);
// d(), a(), e() give the source, renderer and unexpected cause.
package unnamed;

public class u10 extends Exception {
    public final int b;

    public u10(int type, Exception cause) {
        super(cause);
        b = type;
    }

    public java.io.IOException d() {
        return (java.io.IOException) getCause();
    }

    public Exception a() {
        return (Exception) getCause();
    }

    public RuntimeException e() {
        return getCause() instanceof RuntimeException ? (RuntimeException) getCause() : new RuntimeException(getCause());
    }
}
