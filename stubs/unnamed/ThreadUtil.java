/* Stand-in for Glide 3's Util.assertMainThread (renamed in this code). */
package unnamed;

import android.os.Looper;

public class ThreadUtil {
    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }
}
