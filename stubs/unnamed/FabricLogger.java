// Stand-in for Fabric.getLogger() as used for error logging.
package unnamed;

import android.util.Log;

public class FabricLogger {
    private static final FabricLogger INSTANCE = new FabricLogger();

    public static FabricLogger getLogger() { return INSTANCE; }

    public void logError(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }
}
