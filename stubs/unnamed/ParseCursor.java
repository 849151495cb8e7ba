// Stand-in for Apache HttpCore's ParserCursor (renamed), handed on to org.apache.http.message.ParserCursor.
package unnamed;

import org.apache.http.message.ParserCursor;

public class ParseCursor extends ParserCursor {
    public ParseCursor(int lowerBound, int upperBound) {
        super(lowerBound, upperBound);
    }
}
