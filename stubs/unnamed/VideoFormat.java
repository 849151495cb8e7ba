// Stand-in for ExoPlayer's Format as VideoRendererEventListener gets it (renamed).
package unnamed;

public class VideoFormat extends Format {
}
