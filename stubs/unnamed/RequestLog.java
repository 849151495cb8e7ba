// Stand-in for VolleyLog (renamed): error(format, args) logs a formatted error.
package unnamed;

import android.util.Log;

public class RequestLog {
    public static void error(String format, Object... args) {
        Log.e("Volley", String.format(format, args));
    }
}
