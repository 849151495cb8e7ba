/*
 * An exception that passes only its message to xl1; the int argument is not kept.
 */
package unnamed;

public class InvalidRequestException extends xl1 {
    public InvalidRequestException(int code, String message) {
        super(message);
    }
}
