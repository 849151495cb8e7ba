package libs.evdavia.com.logger;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Wraps android.util.Log and Toast behind an isDeveloperMode check. Since that check returns true,
 * every method logs or shows its toast. The format overloads build the text with String.format and
 * pass it to the plain String overload.
 */
public class Logger {

    public static final String PACKAGE_NAME_DEBUG = "com.example.campus.debug";

    public static final String PACKAGE_NAME_RELEASE = "com.example.campus";

    public static final boolean DEVELOPER_MODE = false;

    // Logging stays enabled regardless of DEVELOPER_MODE
    public static final boolean isDeveloperMode() {
        return true || DEVELOPER_MODE;
    }

    public static void showToast(String message, Context context) {
        if (isDeveloperMode()) {
            // Uses the application context, and the empty-string prefix turns a null message into
            // the text "null".
            Toast.makeText(context.getApplicationContext(), "" + message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void dlog(String tag, String msg) {
        if (isDeveloperMode()) {
            Log.d(tag, msg);
        }
    }

    public static void wlog(String tag, String msg) {
        if (isDeveloperMode()) {
            Log.w(tag, msg);
        }
    }

    public static void vlog(String tag, String msg) {
        if (isDeveloperMode()) {
            Log.v(tag, msg);
        }
    }

    public static void elog(String tag, String msg) {
        if (isDeveloperMode()) {
            Log.e(tag, msg);
        }
    }

    public static void elog(String tag, String msg, Throwable e) {
        if (isDeveloperMode()) {
            Log.e(tag, msg, e);
        }
    }

    /**
     * Java prefers the fixed-arity mlog(tag, msg) when only two strings are passed, so a message
     * containing % is formatted only when arguments follow.
     */
    public static void mlog(String tag, String format, Object... args) {
        mlog(tag, String.format(format, args));
    }

    public static void ilog(String tag, String format, Object... args) {
        ilog(tag, String.format(format, args));
    }

    /**
     * A Throwable third argument selects elog(tag, msg, e) instead, because fixed-arity overloads
     * win before varargs.
     */
    public static void elog(String tag, String format, Object... args) {
        elog(tag, String.format(format, args));
    }

    /**
     * A null tag becomes "debug" here and "info" in ilog, while dlog, wlog, vlog and elog pass the
     * tag through unchanged.
     */
    public static void mlog(String tag, String msg) {
        if (isDeveloperMode())
            Log.d(tag == null ? "debug" : tag, msg);
    }

    public static void ilog(String tag, String msg) {
        if (isDeveloperMode())
            Log.i(tag == null ? "info" : tag, msg);
    }

    public static void d(String tag, String msg) {
        dlog(tag, msg);
    }

    public static void i(String tag, String msg) {
        ilog(tag, msg);
    }

    public static void d(String tag, String msg, Throwable e) {
        if (isDeveloperMode()) {
            Log.d(tag, msg, e);
        }
    }

}
