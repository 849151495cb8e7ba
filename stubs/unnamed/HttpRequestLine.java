// Stand-in for Apache HttpCore's RequestLine (renamed, as PlainHttpRequest names it).
package unnamed;

import org.apache.http.HttpVersion;
import org.apache.http.RequestLine;

public interface HttpRequestLine extends RequestLine {
    HttpVersion getProtocolVersion();
}
