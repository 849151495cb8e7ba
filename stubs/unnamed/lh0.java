// Stand-in for ExoPlayer's TrackSelectionArray (obfuscated name).
package unnamed;

public class lh0 {
}
