// Stand-in for Apache HttpCore's StatusLine (renamed).
package unnamed;

public interface StatusLine {
    ProtocolVersion getProtocolVersion();

    int getStatusCode();

    String getReasonPhrase();
}
