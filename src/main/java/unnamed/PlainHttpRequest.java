/*
 * Holds an HTTP request built from a request line or from method, URI and protocol version. The
 * method and URI are fixed at construction. The line itself can be rebuilt on demand with the
 * default protocol version.
 */
package unnamed;

import org.apache.http.HttpVersion;
import org.apache.http.util.Args;

public class PlainHttpRequest extends AbstractHttpRequest implements RequestMessage {

    public final String method;
    public final String uri;
    public HttpRequestLine requestLine;

    public PlainHttpRequest(HttpRequestLine requestline) {
        super();
        Args.notNull(requestline, "Request line");
        this.requestLine = requestline;
        this.method = requestline.getMethod();
        this.uri = requestline.getUri();
    }

    public PlainHttpRequest(String method, String uri, HttpVersion version) {
        this(new SimpleRequestLine(method, uri, version));
    }

    @Override
    public HttpVersion getProtocolVersion() {
        return getRequestLine().getProtocolVersion();
    }

    @Override
    public HttpRequestLine getRequestLine() {
        // requestLine is public and non-final, so it can become null. It is then rebuilt from the
        // stored method and URI using HttpVersion.HTTP_1_1, so the protocol version of the
        // original line is lost.
        if (this.requestLine == null) {
            this.requestLine = new SimpleRequestLine(this.method, this.uri, HttpVersion.HTTP_1_1);
        }

        return this.requestLine;
    }

    @Override
    public String toString() {
        // headers comes from the base class. The output is, for example, "GET /path " followed by
        // that collection's string form.
        return method + " " + uri + " " + headers;
    }
}
