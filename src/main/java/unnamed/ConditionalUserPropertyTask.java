/*
 * Delivers a conditional user property to a remote service obtained from the client, either
 * through the client's own send method or by calling the remote directly. After either path, the
 * client is told the remote call is done. When no remote is available, the data is dropped and
 * that notice is skipped.
 */
package unnamed;

import android.os.RemoteException;
import android.text.TextUtils;

/** Sends a conditional user property to the remote service. */
public final class ConditionalUserPropertyTask implements Runnable {
    public ServiceClient client;
    public boolean viaClient;
    public boolean omitProperty;
    public SyncItem property;
    public QueryRequest event;
    public SyncItem propertyCopy;

    public ConditionalUserPropertyTask(ServiceClient client, boolean viaClient, boolean omitProperty, SyncItem property, QueryRequest event, SyncItem propertyCopy) {
        this.client = client;
        this.viaClient = viaClient;
        this.omitProperty = omitProperty;
        this.property = property;
        this.event = event;
        this.propertyCopy = propertyCopy;
    }

    @Override
    public final void run() {
        RemoteService remote = ServiceClient.getRemoteService(this.client);
        if (remote == null) {
            this.client.getLogger().getErrorChannel().log("Discarding data. Failed to send conditional user property to service");
            return;
        }
        if (this.viaClient) {
            ServiceClient serviceClient = this.client;
            // When omitProperty is set, null replaces the property, so only the event goes
            // through.
            serviceClient.send(remote, this.omitProperty ? null : this.property, this.event);
        } else {
            try {
                // TextUtils.isEmpty treats a null source and an empty source alike; only in that
                // case is the event sent along with the property.
                if (TextUtils.isEmpty(this.propertyCopy.source)) {
                    remote.setConditionalUserProperty(this.property, this.event);
                } else {
                    remote.setConditionalUserProperty(this.property);
                }
            } catch (RemoteException e) {
                this.client.getLogger().getErrorChannel().log("Failed to send conditional user property to the service", e);
            }
        }
        ServiceClient.onRemoteCallDone(this.client);
    }
}
