// Stand-in for ExoPlayer's DataSource (renamed): its Factory.
package unnamed;

public interface DataSource {
    interface Factory extends mi0.a {
    }
}
