// Stand-in for the VdoCipher player SDK's ErrorDescription (renamed): code and message.
package unnamed;

public class PlayerError {
    public final int code;
    public final String message;

    public PlayerError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
