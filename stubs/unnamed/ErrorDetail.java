// Stand-in for the VdoCipher player SDK's ErrorDescription (renamed) with its detail text.
package unnamed;

public class ErrorDetail extends PlayerError {
    public final String detail;

    public ErrorDetail(int code, String message, String detail) {
        super(code, message);
        this.detail = detail;
    }
}
