// Stand-in for ExoPlayer's SimpleExoPlayer (obfuscated name): a(source) prepare, a(bool) setPlayWhenReady,
// a(long) seekTo, a(listener) addListener, x() position, f() duration.
package unnamed;

public class u20 extends ExoPlayerInstance {
    public void a(dc0 source) {
        prepare(source);
    }

    public void a(boolean playWhenReady) {
        setPlayWhenReady(playWhenReady);
    }

    public void a(long positionMs) {
        seekTo(positionMs);
    }

    public long x() {
        return getCurrentPosition();
    }

    public long f() {
        return getDuration();
    }

    /**
     * Each call registers a fresh adapter around the listener, whereas ExoPlayer registers the
     * given listener itself.
     */
    public void a(final l20.b l) {
        addListener(new Player.PlayerEventListener() {
            public void onPlaybackParametersChanged(PlaybackParameters p) {
                l.a(p);
            }

            public void onTimelineChanged(Timeline t, Object manifest, int reason) {
                l.a(t, manifest, reason);
            }

            public void onTracksChanged(TrackGroup groups, TrackGroups selections) {
                l.a(groups, selections);
            }

            public void onLoadingChanged(boolean loading) {
                l.a(loading);
            }

            public void onPlayerError(u10 error) {
                l.a(error);
            }

            public void onPositionDiscontinuity(int reason) {
                l.c(reason);
            }

            public void onPlayerStateChanged(boolean playWhenReady, int state) {
                l.a(playWhenReady, state);
            }
        });
    }
}
