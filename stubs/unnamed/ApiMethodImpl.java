// Stand-in for Play services BaseImplementation.ApiMethodImpl (ClientRequest's base; its decompiled name ApiRequest is the Volley Request's).
package unnamed;

import android.os.RemoteException;

public abstract class ApiMethodImpl<R extends RequestResult, A> {
    public final Config api;
    public final BaseException client;
    private R result;

    public ApiMethodImpl(Config api, BaseException client) {
        this.api = api;
        this.client = client;
    }

    public abstract void execute(ApiClient.ClientCallbacks client) throws RemoteException;

    public synchronized void setResult(R result) { this.result = result; notifyAll(); }

    public synchronized R getResult() { return result; }
}
