/* Stand-in for zip4j's ZipException (obfuscated name n22); a net.lingala.zip4j ZipException. */
package unnamed;

public class n22 extends net.lingala.zip4j.exception.ZipException {
    public n22(Exception cause) {
        super(cause);
    }
}
