// Stand-in for CustomActivityOnCrash (obfuscated name yf): reads what the crash handler (ActivityNavigator) put in
// the error activity's intent, and restarts or closes the app; nested c stands for its config (CaocConfig).
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.Serializable;

public class yf {

    static final String EXTRA_RESTART_ACTIVITY = "restart_activity";
    static final String EXTRA_STACK_TRACE = "stack_trace";
    static final String EXTRA_CONFIG = "crash_config";

    public static class c implements Serializable {
        Class<?> restartActivity;
    }

    /** restart activity class */
    public static Class<?> c(Intent intent) {
        return (Class<?>) intent.getSerializableExtra(EXTRA_RESTART_ACTIVITY);
    }

    /** config */
    public static c b(Intent intent) {
        c config = (c) intent.getSerializableExtra(EXTRA_CONFIG);
        return config != null ? config : new c();
    }

    /** stack trace */
    public static String d(Intent intent) {
        return intent.getStringExtra(EXTRA_STACK_TRACE);
    }

    /** all error details */
    public static String a(Context context, Intent intent) {
        String version = "?";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception ignored) {
        }
        return "App version: " + version + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + "\n\nStack trace:\n" + d(intent);
    }

    /** restart the app with the given intent */
    public static void a(Activity activity, Intent intent, c config) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /** close the app */
    public static void a(Activity activity, c config) {
        activity.finishAffinity();
    }
}
