// Stand-in for Volley's HttpHeaderParser (obfuscated): a(response) = parseCacheHeaders.
package unnamed;

public class ch extends CacheHeaderParser {
    public static Object a(NetworkResponse response) {
        return parseCacheHeaders(response);
    }
}
