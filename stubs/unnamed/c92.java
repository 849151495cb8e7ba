/* Stand-in for jsoup's Element (obfuscated name c92): b(key) reads an attribute, a_5(key, value) sets it. */
package unnamed;

import org.jsoup.nodes.Element;

public class c92 {
    public final Element element;

    public c92(Element element) {
        this.element = element;
    }

    public String b(String key) {
        return element.attr(key);
    }

    public void a_5(String key, String value) {
        element.attr(key, value);
    }

    @Override
    public String toString() {
        return element.toString();
    }
}
