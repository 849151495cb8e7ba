/*
 * Routes a connection report to a BaseClient: on success it requests service with the client's
 * scopes, and on failure it goes to the client's failure listener if one is set.
 */
package unnamed;

/**
 * Starts the client on a successful result, otherwise hands the result to the client's failure listener.
 */
public final class ErrorAwareCallback implements ConnectionReportCallback {
    public BaseClient presenter;

    public ErrorAwareCallback(BaseClient presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onReport(NotificationInfo result) {

        if(result.isSuccess()) {
            BaseClient presenter = this.presenter;
            presenter.requestService(null, presenter.getScopes());
            return;
        }

        // With no listener registered, a failed report is dropped silently.
        if(BaseClient.getFailureListener(this.presenter) != null) {
            BaseClient.getFailureListener(this.presenter).onConnectionFailed(result);
        }
    }
}
