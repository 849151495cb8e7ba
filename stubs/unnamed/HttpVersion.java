// Stand-in for Apache HttpCore's HttpVersion constants (HTTP_1_0, DEFAULT = HTTP/1.1).
package unnamed;

public class HttpVersion {
    public static final ProtocolVersion HTTP_1_0 = new HttpProtocolVersion(1, 0);
    public static final ProtocolVersion DEFAULT = HttpVersions.DEFAULT;
}
