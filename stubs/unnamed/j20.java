// Stand-in for ExoPlayer's PlaybackParameters (obfuscated name).
package unnamed;

public class j20 {
}
