// Stand-in for the VdoCipher player SDK's error info (name, HTTP status, URL, message).
package unnamed;

public class ErrorInfo {
    public final String name, url, message;
    public final int statusCode;

    public ErrorInfo(String name, int statusCode, String url, String message) {
        this.name = name;
        this.statusCode = statusCode;
        this.url = url;
        this.message = message;
    }

    @Override
    public String toString() {
        return name + " (" + statusCode + ") " + url + ": " + message;
    }
}
