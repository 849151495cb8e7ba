// Stand-in for the Vimeo networking client's cache-control constant (renamed), passed to fetchContent.
package unnamed;

public final class VimeoFetchConfig {
    public static final String CACHE_CONTROL = "no-cache";
}
