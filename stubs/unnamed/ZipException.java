/* Stand-in for zip4j's ZipException (renamed in this code); a net.lingala.zip4j ZipException. */
package unnamed;

public class ZipException extends net.lingala.zip4j.exception.ZipException {
    public ZipException(Exception cause) {
        super(cause);
    }
}
