// Stand-in for Apache HttpClient's MalformedChallengeException (renamed), thrown by TaskResultHandler.
package unnamed;

public class ProcessingException extends SdkException {
    public ProcessingException(String message) {
        super(message);
    }
}
