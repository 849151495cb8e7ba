// Stand-in for androidx.localbroadcastmanager.content.LocalBroadcastManager (obfuscated name ub):
// in-process receivers, delivered on the main looper.
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ub {

    private static ub instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<BroadcastReceiver, List<IntentFilter>> receivers = new LinkedHashMap<>();

    private ub(Context context) {
        this.context = context;
    }

    /** getInstance */
    public static synchronized ub a(Context context) {
        if (instance == null) {
            instance = new ub(context.getApplicationContext());
        }
        return instance;
    }

    /** registerReceiver */
    public synchronized void a(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.computeIfAbsent(receiver, r -> new ArrayList<>()).add(filter);
    }

    /** unregisterReceiver */
    public synchronized void a(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    /** sendBroadcast */
    public synchronized boolean a(final Intent intent) {
        boolean sent = false;
        for (Map.Entry<BroadcastReceiver, List<IntentFilter>> e : receivers.entrySet()) {
            for (IntentFilter filter : e.getValue()) {
                if (filter.match(context.getContentResolver(), intent, false, "ub") >= 0) {
                    final BroadcastReceiver receiver = e.getKey();
                    main.post(() -> receiver.onReceive(context, intent));
                    sent = true;
                    break;
                }
            }
        }
        return sent;
    }
}
