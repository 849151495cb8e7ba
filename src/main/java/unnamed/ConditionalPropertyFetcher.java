/*
 * Fetches conditional properties over a measurement service connection and publishes them through
 * a shared AtomicReference. It holds that reference's monitor for the whole call, so a thread
 * waiting on the reference reads the result after it is notified.
 */
package unnamed;

import android.os.RemoteException;
import android.text.TextUtils;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class ConditionalPropertyFetcher implements Runnable {
    public MeasurementServiceClient client;
    /**
     * Receives either the query's list or an empty list; a caller has to wait on this same object,
     * because run synchronizes on it and notifies through it.
     */
    public AtomicReference result;
    public String appId;
    public String name;
    public String prefix;
    public CachedDataParcel cachedData;

    public ConditionalPropertyFetcher(MeasurementServiceClient service, AtomicReference atomicReference, String str, String str2, String str3, CachedDataParcel cachedData) {
        this.client = service;
        this.result = atomicReference;
        this.appId = str;
        this.name = str2;
        this.prefix = str3;
        this.cachedData = cachedData;
    }

    @Override
    public final void run() {
        synchronized (this.result) {
            try {
                // A missing service connection counts as an empty result, and in that case the
                // client is not told that a fetch finished.
                ConnectionRequest conditionalPropertyService = MeasurementServiceClient.getConditionalPropertyService(this.client);
                if (conditionalPropertyService == null) {
                    this.client.getLogger().getErrorLogger().logError("Failed to get conditional properties", LogRedactor.redact(this.appId), this.name, this.prefix);
                    this.result.set(Collections.emptyList());
                } else {
                    // An empty app id selects the query that takes the cached data; otherwise the
                    // app-specific query runs and cachedData is not used.
                    if (TextUtils.isEmpty(this.appId)) {
                        this.result.set(conditionalPropertyService.queryProperties(this.name, this.prefix, this.cachedData));
                    } else {
                        this.result.set(conditionalPropertyService.queryPropertiesForApp(this.appId, this.name, this.prefix));
                    }
                    MeasurementServiceClient.notifyConditionalPropertiesFetched(this.client);
                }
            } catch (RemoteException e) {
                // Only RemoteException is caught here; any other exception leaves the reference
                // unchanged but still reaches the notify in finally.
                this.client.getLogger().getErrorLogger().logError("Failed to get conditional properties", LogRedactor.redact(this.appId), this.name, e);
                this.result.set(Collections.emptyList());
            } finally {
                // wakes the thread waiting on the result
                this.result.notify();
            }
        }
    }
}
