/* Stand-in for jsoup's Parser (renamed in this code); hands on to org.jsoup.parser.Parser. */
package unnamed;

import org.jsoup.parser.Parser;

public class XmlParserOptions {
    public final Parser parser;

    public XmlParserOptions(Parser parser) {
        this.parser = parser;
    }

    public static XmlParserOptions forXml() {
        return new XmlParserOptions(Parser.xmlParser());
    }

    public static XmlParserOptions xmlParser() {
        return forXml();
    }

    public static XmlParserOptions defaultOptions() {
        return forXml();
    }
}
