/*
 * Holds the account and scopes from a ClientSettings object for a service client built on
 * BaseServiceClient. The short constructor fills in the shared ClientSupervisor and
 * ApiAvailability instances and requires both listeners. The full constructor wraps each listener
 * in an adapter before passing it to the base class. It then reads the account and scope set from
 * the settings. The getters return those fields, and getRequiredFeatures reports no features.
 */
package unnamed;

import android.accounts.Account;
import android.content.Context;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public abstract class AccountScopedClient<T extends IInterface> extends BaseServiceClient<T> implements ApiClient.Client {

  /** Account taken from the client settings. */
  public final Account account;

  /** Scopes taken from the client settings. */
  public final Set<Scope> scopes;

  public AccountScopedClient(
      Context context,
      Looper looper,
      int apiId,
      ClientSettings config,
      BaseException.ConnectionCallbacks connectedListener,
      BaseException.ConnectionFailedListener connectionFailedListener) {
    // Both listeners go through checkNotNull here, so this path never passes null callbacks into
    // the full constructor.
    this(
        context,
        looper,
        ClientSupervisor.getInstance(context),
        ApiAvailability.getInstance(),
        apiId,
        config,
        Preconditions2.checkNotNull(connectedListener),
        Preconditions2.checkNotNull(connectionFailedListener));
  }

  public AccountScopedClient(
      Context context,
      Looper looper,
      ClientSupervisor gmsClientSupervisor,
      ApiAvailability apiAvailability,
      int clientSettings,
      ClientSettings config,
      BaseException.ConnectionCallbacks connectionCallbacks,
      BaseException.ConnectionFailedListener connectionFailedListener) {
    // A null listener stays null instead of being wrapped, so the full constructor accepts missing
    // callbacks. The client package name comes from the same settings object.
    super(
        context,
        looper,
        gmsClientSupervisor,
        apiAvailability,
        clientSettings,
        connectionCallbacks == null ? null : new ConnectionCallbacksAdapter(connectionCallbacks),
        connectionFailedListener == null ? null : new ConnectionFailedAdapter(connectionFailedListener),
        config.getClientPackageName());
    this.account = config.getAccount();
    // The stored field is the set returned by the expandScopes hook, and the loop checks that each
    // of its scopes is already in the set from the settings object.
    Set<Scope> set = config.getScopes();
    Set<Scope> expanded = expandScopes(set);
    for (Scope scope : expanded) {
      if (!set.contains(scope)) {
        throw new IllegalStateException(
            "Expanding scopes is not permitted, use implied scopes instead");
      }
    }
    this.scopes = expanded;
  }

  /**
   * Hook for subclasses. The default implementation returns the passed in scopes unchanged.
   */
  public Set<Scope> expandScopes(Set<Scope> scopes) {
    return scopes;
  }

  /**
   * Gets the set of scopes this client was created with.
   *
   * @return The set of scopes from the client settings.
   */
  @Override
  public final Set<Scope> getScopes() {
    return scopes;
  }

  /**
   * Gets the Account specified in the settings for the client.
   */
  @Override
  public final Account getAccount() {
    return account;
  }

  /**
   * Returns a fresh empty array on every call, so by default the client requires no features.
   */
  @Override
  public ApiFeature[] getRequiredFeatures() {
    return new ApiFeature[0];
  }
}
