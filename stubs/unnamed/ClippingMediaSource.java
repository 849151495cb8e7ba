// Stand-in for ExoPlayer's ClippingMediaSource (renamed): the bounds are taken in ms, as VideoPlayerBase passes them.
package unnamed;

public class ClippingMediaSource extends dc0 {
    public ClippingMediaSource(MediaSource source, long startMs, long endMs) {
        super(source.uri);
        headers.putAll(source.headers);
        clipStartMs = startMs;
        clipEndMs = endMs;
    }
}
