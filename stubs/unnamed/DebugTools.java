// Stand-in for Fabric (Fabric.with / Fabric.getLogger): no crash service here, crash reports go to the log.
package unnamed;

import android.content.Context;
import android.util.Log;

public class DebugTools {
    private static final DebugTools LOGGER = new DebugTools();
    private static boolean initialized;

    /**
     * Context and kit are ignored: unlike Fabric.with, no kit is started, and a crash is only
     * logged with the recorded keys before being passed on.
     */
    public static synchronized void init(Context context, DebugOptions kit) {
        if (initialized) return;
        initialized = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Log.e("Crashlytics", "Crash in thread " + thread.getName() + " " + DebugOptions.keys(), e);
            if (previous != null) previous.uncaughtException(thread, e);
        });
    }

    public static DebugTools getLogger() { return LOGGER; }

    public void log(String tag, String msg) { Log.d(tag, msg); }
}
