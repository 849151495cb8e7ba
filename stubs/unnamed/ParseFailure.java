// Stand-in for Apache HttpCore's ParseException (renamed, as ResourceResolver names it).
package unnamed;

public class ParseFailure extends HeaderParseException {
    public ParseFailure(String message) {
        super(message);
    }
}
