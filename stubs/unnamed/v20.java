// Stand-in for ExoPlayer's Timeline (obfuscated name).
package unnamed;

public class v20 {
}
