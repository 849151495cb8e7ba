// Stand-in for ExoPlayer's AdaptiveTrackSelection (renamed): Factory (SelectionFactory) and Options.
package unnamed;

public final class ExoMediaSourceFactory {
    public static class SelectionFactory {
        public SelectionFactory(BandwidthMeter bandwidthMeter) {
        }
    }

    public static class Options {
    }
}
