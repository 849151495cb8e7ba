// Stand-in for ExoPlayer's DefaultTrackSelector (obfuscated name).
package unnamed;

public class eh0 extends TrackSelectorFactory {
    public eh0(ch0.d factory) {
        super(factory);
    }
}
