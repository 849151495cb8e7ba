/* Stand-in for jsoup's Element (renamed in this code); hands on to org.jsoup.nodes.Element. */
package unnamed;

import org.jsoup.nodes.Element;

public class HtmlElement {
    public final Element element;

    public HtmlElement(Element element) {
        this.element = element;
    }

    public HtmlElementList getElementsByTag(String tag) {
        return new HtmlElementList(element.getElementsByTag(tag));
    }

    public HtmlElementList select(String query) {
        // a namespaced tag ("m:properties") is written "m|properties" in jsoup's selector syntax
        return new HtmlElementList(element.select(query.replaceAll("^(\\w+):(\\w+)$", "$1|$2")));
    }

    public String attr(String key) {
        return element.attr(key);
    }

    public String getAttribute(String key) {
        return element.attr(key);
    }

    public void setAttribute(String key, String value) {
        element.attr(key, value);
    }

    public String html() {
        return element.html();
    }

    public String text() {
        return element.text();
    }

    public String getText() {
        return element.text();
    }

    @Override
    public String toString() {
        return element.toString();
    }
}
