// Stand-in for the VdoCipher player SDK's static log helper.
package unnamed;

import android.util.Log;

public final class Logger2 {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
