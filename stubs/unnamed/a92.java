/* Stand-in for jsoup's Document (obfuscated name a92): h(query) = select. */
package unnamed;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;

public class a92 extends c92 {
    public a92(Document document) {
        super(document);
    }

    public List<c92> h(String query) {
        List<c92> list = new ArrayList<>();
        for (Element e : element.select(query)) {
            list.add(new c92(e));
        }
        return list;
    }
}
