// Stand-in for ExoPlayer's MergingMediaSource (obfuscated name): the stand-in plays the first (main) source.
package unnamed;

public class gc0 extends dc0 {
    public gc0(dc0... sources) {
        super(sources[0].uri);
        headers.putAll(sources[0].headers);
    }
}
