// Stand-in for org.apache.http.HttpRequest as PlainHttpRequest implements it: its version and request line.
package unnamed;

import org.apache.http.HttpVersion;

public interface RequestMessage {
    HttpVersion getProtocolVersion();

    HttpRequestLine getRequestLine();
}
