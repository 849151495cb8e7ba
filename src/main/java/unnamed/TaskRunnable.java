/*
 * Runs the outcome of a connection request for its ServiceConnector. On success it marks the owner
 * connected, then calls onReady if the client requires sign-in, or otherwise asks the client for
 * its remote service with null and an empty set. On failure it passes the request to the
 * CacheManager stored under the owner's key in the owner's ApiManager client map.
 */
package unnamed;

import java.util.Collections;

public final class TaskRunnable implements Runnable {

    public ServiceConnector owner;
    public NotificationInfo request;

    public TaskRunnable(ServiceConnector owner, NotificationInfo request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void run() {
        if (this.request.isSuccess()) {
            ServiceConnector.setConnected(this.owner, true);
            if (ServiceConnector.getClient(this.owner).requiresSignIn()) {
                ServiceConnector.onReady(this.owner);
            } else {
                ServiceConnector.getClient(this.owner).getRemoteService(null, Collections.emptySet());
            }
            return;
        }
        ((CacheManager) ApiManager.getClientMap(this.owner.apiManager).get(ServiceConnector.getKey(this.owner))).handleFailure(this.request);
    }
}
