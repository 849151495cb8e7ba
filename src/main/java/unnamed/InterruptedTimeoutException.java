/*
 * An InterruptedIOException subtype whose only state is the detail message.
 */
package unnamed;

import java.io.InterruptedIOException;

public class InterruptedTimeoutException extends InterruptedIOException {

    public InterruptedTimeoutException(final String s) {
        super(s);
    }

}
