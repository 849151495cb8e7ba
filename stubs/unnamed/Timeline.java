// Stand-in for ExoPlayer's Timeline (renamed).
package unnamed;

public class Timeline extends v20 {
}
