// Stand-in for Apache HttpCore's BasicRequestLine (renamed): method, uri and version.
package unnamed;

public class SimpleRequestLine implements HttpRequestLine {
    private final String method, uri;
    private final HttpProtocolVersion version;

    public SimpleRequestLine(String method, String uri, HttpProtocolVersion version) {
        this.method = ArgumentChecks.notNull(method, "Method");
        this.uri = ArgumentChecks.notNull(uri, "URI");
        this.version = ArgumentChecks.notNull(version, "Version");
    }

    public HttpProtocolVersion getProtocolVersion() {
        return version;
    }

    public String getMethod() {
        return method;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public String toString() {
        return LineFormatter.DEFAULT.formatRequestLine(null, this).toString();
    }
}
