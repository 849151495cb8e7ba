// Stand-in for Apache HttpCore's ProtocolException (obfuscated): superclass of InvalidRequestException.
package unnamed;

public class xl1 extends SdkException {
    public xl1(String message) {
        super(message);
    }
}
