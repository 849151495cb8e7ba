// Stand-in for the VdoCipher player SDK's load error (code, message, info).
package unnamed;

public class LoadError {
    public final int code;
    public final String message;
    public final ErrorInfo info;

    public LoadError(int code, String message, ErrorInfo info) {
        this.code = code;
        this.message = message;
        this.info = info;
    }

    public LoadError(int code, String message, int statusCode) {
        this(code, message, new ErrorInfo(null, statusCode, null, message));
    }

    public String getMessage() {
        return message;
    }
}
