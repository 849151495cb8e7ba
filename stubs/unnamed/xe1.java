/* Stand-in for Universal Image Loader's FailReason (obfuscated name xe1). */
package unnamed;

public class xe1 extends ImageLoadingFailReason {
    public xe1(Throwable cause) {
        super(cause);
    }
}
