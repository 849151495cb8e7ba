// Stand-in for ExoPlayer's MediaSourceEventListener (obfuscated name).
package unnamed;

public interface ec0 {
}
