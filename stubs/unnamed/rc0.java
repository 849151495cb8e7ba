// Stand-in for ExoPlayer's TrackGroupArray (obfuscated name).
package unnamed;

public class rc0 {
}
