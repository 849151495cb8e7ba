// Stand-in for Apache HttpCore's HttpVersion (renamed): an HTTP protocol version.
package unnamed;

public class HttpProtocolVersion extends ProtocolVersion {
    public HttpProtocolVersion(int major, int minor) {
        super("HTTP", major, minor);
    }
}
