/*
 * Unchecked exception carrying only a message, passed straight to RuntimeException.
 */
package unnamed;

public class AppRuntimeException extends RuntimeException {
    public AppRuntimeException(String s) {
        super(s);
    }
}
