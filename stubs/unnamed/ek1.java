// Stand-in for Apache HttpCore's HttpException (obfuscated).
package unnamed;

public class ek1 extends SdkException {
    public ek1(String message, Throwable cause) {
        super(message, cause);
    }
}
