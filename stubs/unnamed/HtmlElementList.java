/* Stand-in for jsoup's Elements (renamed in this code); hands on to org.jsoup.select.Elements. */
package unnamed;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.util.ArrayList;

public class HtmlElementList extends ArrayList<HtmlElement> {
    public final Elements elements;

    public HtmlElementList(Elements elements) {
        this.elements = elements;
        for (Element e : elements) {
            add(new HtmlElement(e));
        }
    }

    public String attr(String key) {
        return elements.attr(key);
    }

    public boolean hasAttr(String key) {
        return elements.hasAttr(key);
    }

    public HtmlElementList select(String query) {
        return new HtmlElementList(elements.select(query));
    }

    public String text() {
        return elements.text();
    }
}
