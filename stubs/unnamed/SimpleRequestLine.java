// Stand-in for Apache HttpCore's BasicRequestLine (renamed): method, uri and version.
package unnamed;

import org.apache.http.HttpVersion;
import org.apache.http.util.Args;

public class SimpleRequestLine implements HttpRequestLine {
    private final String method, uri;
    private final HttpVersion version;

    public SimpleRequestLine(String method, String uri, HttpVersion version) {
        this.method = Args.notNull(method, "Method");
        this.uri = Args.notNull(uri, "URI");
        this.version = Args.notNull(version, "Version");
    }

    public HttpVersion getProtocolVersion() {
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
