/*
 * A BaseException subclass whose constructor takes a message string.
 */
package unnamed;

public class ValidationException extends BaseException {

  public ValidationException(String message) {
    super(message);
  }

}
