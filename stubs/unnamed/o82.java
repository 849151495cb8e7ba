/* Stand-in for jsoup's Jsoup entry class (obfuscated name o82): a(html) = parse. */
package unnamed;

import org.jsoup.Jsoup;

public class o82 {
    public static a92 a(String html) {
        return new a92(Jsoup.parse(html));
    }
}
