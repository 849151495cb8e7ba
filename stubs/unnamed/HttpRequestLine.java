// Stand-in for Apache HttpCore's RequestLine (renamed, as PlainHttpRequest names it).
package unnamed;

public interface HttpRequestLine extends RequestLine {
    HttpProtocolVersion getProtocolVersion();
}
