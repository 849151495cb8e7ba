// Stand-in for Apache HttpCore's HttpVersion.HTTP_1_1 (renamed holder).
package unnamed;

public class HttpVersions {
    public static final HttpProtocolVersion DEFAULT = new HttpProtocolVersion(1, 1);
}
