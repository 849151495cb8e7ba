// Stand-in for ExoPlayer's UnsupportedDrmException (renamed).
package unnamed;

public class DrmException extends Exception {
    public final int errorCode;

    public DrmException(int errorCode) {
        this.errorCode = errorCode;
    }
}
