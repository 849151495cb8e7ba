// Stand-in for the VdoCipher player SDK's error-message lookup (renamed).
package unnamed;

public final class ErrorCodes {
    public static String messageFor(int code) {
        return ErrorMessages.getMessage(code);
    }
}
