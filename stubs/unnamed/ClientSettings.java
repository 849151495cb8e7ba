// Stand-in for Play services ClientSettings (renamed): account, scopes and package of a client.
package unnamed;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

public class ClientSettings {
    private final Account account;
    private final Set<Scope> scopes;
    private final String packageName;

    public ClientSettings(Account account, Set<Scope> scopes, String packageName) {
        this.account = account;
        // The set given is kept as it is and stays mutable here, unlike the real ClientSettings,
        // which keeps an unmodifiable view of it.
        this.scopes = scopes == null ? new HashSet<>() : scopes;
        this.packageName = packageName;
    }

    public Account getAccount() { return account; }
    public Set<Scope> getScopes() { return scopes; }
    public String getClientPackageName() { return packageName; }
}
