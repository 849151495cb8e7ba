// Stand-in for Apache HttpCore's RequestLine (renamed).
package unnamed;

import org.apache.http.ProtocolVersion;

public interface RequestLine {
    ProtocolVersion getProtocolVersion();

    String getMethod();

    String getUri();
}
