// Stand-in for the base exception of SdkStateException (library internals).
package unnamed;

public class SdkBaseException extends RuntimeException {
    public SdkBaseException(String message) {
        super(message);
    }
}
