// Stand-in for Apache HttpCore's ParseException (renamed).
package unnamed;

public class HeaderParseException extends RuntimeException {
    public HeaderParseException(String message) {
        super(message);
    }
}
