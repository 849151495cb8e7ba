// Stand-in for Play services ClientSettings (obfuscated), passed to ConfigServiceClient.
package unnamed;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public class ir0 extends ClientSettings {
    public ir0(Account account, Set<Scope> scopes, String packageName) { super(account, scopes, packageName); }
}
