// Stand-in for org.apache.http.HttpRequest as PlainHttpRequest implements it: its version and request line.
package unnamed;

public interface RequestMessage {
    HttpProtocolVersion getProtocolVersion();

    HttpRequestLine getRequestLine();
}
