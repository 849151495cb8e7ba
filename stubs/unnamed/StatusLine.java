// Stand-in for Apache HttpCore's StatusLine (renamed).
package unnamed;

import org.apache.http.ProtocolVersion;

public interface StatusLine {
    ProtocolVersion getProtocolVersion();

    int getStatusCode();

    String getReasonPhrase();
}
