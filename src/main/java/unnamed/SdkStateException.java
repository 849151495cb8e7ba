/*
 * Subtype of SdkBaseException built with a message only.
 */
package unnamed;

public class SdkStateException extends SdkBaseException {

    public SdkStateException(String message) {
        super(message);
    }

}
