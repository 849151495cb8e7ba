// Stand-in for the VdoCipher player SDK's error result (code, message, info).
package unnamed;

public class ErrorResult extends LoadError {
    public ErrorResult(int code, String message, ErrorInfo info) {
        super(code, message, info);
    }
}
