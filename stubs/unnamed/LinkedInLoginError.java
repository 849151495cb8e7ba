// Stand-in for the LinkedIn mobile SDK LIAuthError.
package unnamed;

public class LinkedInLoginError {
    public final String message;

    public LinkedInLoginError(String message) { this.message = message; }

    @Override
    public String toString() { return message; }
}
