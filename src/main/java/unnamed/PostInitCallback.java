/*
 * Receives the post-init result from the service side. It hands that result, together with its
 * request id, to the client exactly once, and logs and drops any account validation callback.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

/**
 * A {@link ServiceCallbackStub} that forwards the post-init result to a {@link BaseServiceClient}.
 */
public final class PostInitCallback extends ServiceCallbackStub {
  /**
   * Left non-final so it can be set to null after the first completion. That null is what makes a
   * repeat call fail the check.
   */
  public BaseServiceClient client;
  public final int requestId;

  /**
   * Constructs a new client callback.
   * @param baseClient the client to be called back.
   * @param requestId the requestId for this callback.
   */
  public PostInitCallback(BaseServiceClient baseClient, int requestId) {
    this.client = baseClient;
    this.requestId = requestId;
  }

  /**
   * Handle a result from the service connection.
   * @param statusCode the status of the connection request.
   * @param service a binder of the service.
   * @param params a {@link Bundle} of auxiliary parameters related to the connection.
   */
  @Override
  public final void onPostInitComplete(int statusCode, IBinder service, Bundle params) {
    // The client is cleared after the first call, so a second call fails the check.
    Preconditions2.checkNotNull(client,
        "onPostInitComplete can be called only once per call" + " to getRemoteService");
    // Passes the stored requestId so the client can match this result to the getRemoteService call
    // that created the callback.
    client.onPostInitHandler(statusCode, service, params, requestId);
    client = null;
  }

  /**
   * Logs and ignores the account validation callback.
   */
  @Override
  public final void onAccountValidation(int statusCode, Bundle params) {
    // The new Exception is passed only so the log entry carries a stack trace.
    Log.wtf("GmsClient", "received deprecated onAccountValidationComplete callback, ignoring",
        new Exception());
  }
}
