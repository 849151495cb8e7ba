// Stand-in for Play services BaseGmsClient as seen by its connection callbacks (renamed): scopes, sign-in need, service request.
package unnamed;

import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

public class BaseClient {
    public BaseException.ConnectionFailedListener failureListener;
    public final Set<Scope> scopes = new HashSet<>();
    public final Set<Scope> requestedScopes = new HashSet<>();
    public boolean signInRequired;
    public Object accountAccessor;

    public static BaseException.ConnectionFailedListener getFailureListener(BaseClient client) { return client.failureListener; }

    public Set<Scope> getScopes() { return scopes; }
    public boolean requiresSignIn() { return signInRequired; }

    /** Records the service request (there is no Play services broker to ask here). */
    public void requestService(Object accountAccessor, Set<Scope> scopes) {
        this.accountAccessor = accountAccessor;
        requestedScopes.addAll(scopes);
    }

    public void getRemoteService(Object accountAccessor, Set<Scope> scopes) { requestService(accountAccessor, scopes); }
}
