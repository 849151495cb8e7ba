/* Stand-in for Universal Image Loader's FailReason (renamed in this code). */
package unnamed;

public class ImageLoadingFailReason {
    public final Throwable cause;

    public ImageLoadingFailReason(Throwable cause) {
        this.cause = cause;
    }
}
