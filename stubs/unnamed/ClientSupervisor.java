// Stand-in for Play services GmsClientSupervisor (renamed): one per process.
package unnamed;

import android.content.Context;

public class ClientSupervisor {
    private static ClientSupervisor instance;

    public static synchronized ClientSupervisor getInstance(Context context) {
        if (instance == null) instance = new ClientSupervisor();
        return instance;
    }
}
