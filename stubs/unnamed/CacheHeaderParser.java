// Stand-in for Volley's HttpHeaderParser (renamed): the cache entry of an answer (its headers) and its charset.
package unnamed;

import java.util.Map;

public class CacheHeaderParser {
    public static Object parseCacheHeaders(NetworkResponse response) {
        return response.headers;
    }

    static String parseCharset(Map<String, String> headers) {
        String type = headers == null ? null : headers.get("Content-Type");
        if (type != null) {
            for (String part : type.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equalsIgnoreCase("charset")) return kv[1].trim();
            }
        }
        return "UTF-8";
    }
}
