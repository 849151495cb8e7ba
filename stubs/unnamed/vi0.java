// Stand-in for ExoPlayer's DefaultHttpDataSourceFactory (obfuscated name); b() = getDefaultRequestProperties.
package unnamed;

public class vi0 implements zi0.a {
    public final String userAgent;
    public final HttpSource.RequestHeaders headers = new HttpSource.RequestHeaders();

    public vi0(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public HttpSource.RequestHeaders b() {
        return headers;
    }
}
