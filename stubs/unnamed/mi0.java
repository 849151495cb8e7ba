// Stand-in for ExoPlayer's DataSource (obfuscated name): its Factory a.
package unnamed;

public interface mi0 {
    interface a {
    }
}
