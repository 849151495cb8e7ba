// Stand-in for Apache HttpCore's RequestLine (renamed).
package unnamed;

public interface RequestLine {
    ProtocolVersion getProtocolVersion();

    String getMethod();

    String getUri();
}
