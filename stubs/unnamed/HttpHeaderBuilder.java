// Stand-in for ExoPlayer's HttpDataSource (renamed): its Factory.
package unnamed;

public interface HttpHeaderBuilder {
    interface Factory {
        HttpSource.RequestHeaders getRequestProperties();
    }
}
