// Stand-in for ExoPlayer's Player.EventListener default-method companion (obfuscated name): all no-ops.
package unnamed;

public final class m20 {
    public static void a(l20.b l, boolean isLoading) {
    }

    public static void a(l20.b l, int reason) {
    }

    public static void a(l20.b l) {
    }

    public static void b(l20.b l, boolean shuffleModeEnabled) {
    }

    public static void b(l20.b l, int repeatMode) {
    }

    public static void a(l20.b l, j20 parameters) {
    }

    public static void a(l20.b l, rc0 groups, lh0 selections) {
    }

    public static void a(l20.b l, u10 error) {
    }

    public static void a(l20.b l, v20 timeline, Object manifest, int reason) {
    }
}
