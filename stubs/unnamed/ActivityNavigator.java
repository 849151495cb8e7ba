// Stand-in for CustomActivityOnCrash's static set-up (renamed): remembers the restart activity and installs an
// uncaught-exception handler that opens the app's error activity with the restart class and the stack trace.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ActivityNavigator {

    static Class<?> launchActivity;

    public static void setLaunchActivity(Class<?> activity) {
        launchActivity = activity;
    }

    /** Installs the handler only; starts nothing. */
    public static void start(Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            StringWriter trace = new StringWriter();
            error.printStackTrace(new PrintWriter(trace));
            System.err.print(trace);
            String errorActivity = findErrorActivity(app);
            if (errorActivity == null) {
                return;
            }
            yf.c config = new yf.c();
            config.restartActivity = launchActivity;
            Intent intent = new Intent().setClassName(app, errorActivity)
                    .putExtra(yf.EXTRA_RESTART_ACTIVITY, launchActivity)
                    .putExtra(yf.EXTRA_STACK_TRACE, trace.toString())
                    .putExtra(yf.EXTRA_CONFIG, config)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            app.startActivity(intent);
        });
    }

    /** The error activity: the manifest's activity whose name ends in ErrorActivity. */
    static String findErrorActivity(Context app) {
        PackageManager pm = app.getPackageManager();
        try {
            ActivityInfo[] activities = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities == null ? new ActivityInfo[0] : activities) {
                if (info.name.endsWith("ErrorActivity")) {
                    return info.name;
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }
}
