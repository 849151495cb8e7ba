// Stand-in for ExoPlayer's Player (obfuscated name): its EventListener b.
package unnamed;

public interface l20 {
    interface b {
        void a(boolean isLoading);
        void a(boolean playWhenReady, int playbackState);
        void c(int reason);
        void b();
        void b(boolean shuffleModeEnabled);
        void b(int repeatMode);
        void a(j20 parameters);
        void a(rc0 trackGroups, lh0 trackSelections);
        void a(u10 error);
        void a(v20 timeline, Object manifest, int reason);
    }
}
