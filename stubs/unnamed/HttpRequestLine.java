// Stand-in for Apache HttpCore's RequestLine (renamed, as PlainHttpRequest names it).
package unnamed;

import org.apache.http.HttpVersion;

public interface HttpRequestLine extends RequestLine {
    HttpVersion getProtocolVersion();
}
