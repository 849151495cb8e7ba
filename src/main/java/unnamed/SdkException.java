/*
 * Checked exception with an optional message; the third constructor attaches the cause through
 * initCause.
 */
package unnamed;

public class SdkException extends Exception {

    public SdkException() {
    }

    public SdkException(String message) {
        super(message);
    }

    public SdkException(String message, Throwable rootCause) {
        super(message);
        this.initCause(rootCause);
    }

}
