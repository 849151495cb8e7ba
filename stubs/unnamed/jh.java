// Stand-in for Volley's StringRequest (obfuscated).
package unnamed;

import java.nio.charset.Charset;

public class jh extends pg<String> {
    public jh(int method, String url, rg.b<String> listener, rg.a errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected rg<String> parseNetworkResponse(mg response) {
        // An unsupported charset throws here; Volley's StringRequest decodes with the platform
        // default instead.
        return rg.a(new String(response.b, Charset.forName(CacheHeaderParser.parseCharset(response.headers))), ch.a(response));
    }
}
