/* Stand-in for jsoup's Document (renamed in this code); hands on to org.jsoup.nodes.Document. */
package unnamed;

import org.jsoup.nodes.Document;

public class HtmlDocument extends HtmlElement {
    public HtmlDocument(Document document) {
        super(document);
    }
}
