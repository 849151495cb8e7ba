/* Stand-in for jsoup's Jsoup entry class (renamed in this code); hands on to org.jsoup.Jsoup. */
package unnamed;

import org.jsoup.Jsoup;

public class HtmlParser {
    public static HtmlDocument parse(String html) {
        return new HtmlDocument(Jsoup.parse(html));
    }

    public static HtmlDocument parseHtml(String html) {
        return parse(html);
    }

    public static HtmlDocument parse(String html, String baseUri, XmlParserOptions options) {
        return new HtmlDocument(Jsoup.parse(html, baseUri, options.parser));
    }
}
