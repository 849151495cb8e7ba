// Stand-in for Apache HttpClient's MalformedCookieException (renamed).
package unnamed;

public class ProtocolException extends SdkException {
    public ProtocolException(String message) {
        super(message);
    }
}
