/*
 * Base for Config API requests run against a ConfigServiceClient. execute casts the client and
 * hands its context and service interface to the subclass's performRequest.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

/**
 * A request that is performed with the context and the service interface of a
 * {@link ConfigServiceClient}.
 */
public abstract class ClientRequest<R extends RequestResult>
    extends ApiMethodImpl<R, ConfigServiceClient> {
  /**
   * Creates a new ClientRequest object for the given client.
   */
  public ClientRequest(BaseException apiClient) {
    // Ties every request of this type to Config.API.
    super(Config.API, apiClient);
  }

    /**
     * Performs the request using the provided Context and service callback.
     *
     * @param context the context to use when executing the request
     * @param callback the IResultCallback to notify on completion
     */
  public abstract void performRequest(Context context, IResultCallback callback)
      throws RemoteException;

  /**
   * Casts the provided client to a ConfigServiceClient and performs the request with it.
   */
  @Override
  public final void execute(ApiClient.ClientCallbacks client)
      throws RemoteException {
    // Throws ClassCastException if the client is not a ConfigServiceClient.
    ConfigServiceClient configClient = (ConfigServiceClient) client;
    // Assumes the client's service object implements IResultCallback. Otherwise this cast throws.
    performRequest(configClient.getContext(), (IResultCallback) configClient.getService());
  }
}
