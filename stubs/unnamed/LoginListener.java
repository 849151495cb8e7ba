// Stand-in for the LinkedIn mobile SDK AuthListener.
package unnamed;

public abstract class LoginListener {
    public abstract void onAuthSuccess();

    public abstract void onAuthError(LinkedInLoginError error);
}
