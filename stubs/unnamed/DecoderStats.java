// Stand-in for ExoPlayer's DecoderCounters (renamed).
package unnamed;

public class DecoderStats {
}
