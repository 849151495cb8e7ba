// Stand-in for Apache HttpCore's ProtocolVersion (renamed), handed on to the served class.
package unnamed;

public class ProtocolVersion extends org.apache.http.ProtocolVersion {
    public ProtocolVersion(String protocol, int major, int minor) {
        super(protocol, major, minor);
    }
}
