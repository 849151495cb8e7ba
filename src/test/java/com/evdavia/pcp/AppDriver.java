package com.evdavia.pcp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app under Robolectric as Android would: launch intent, then each activity the app starts. */
public final class AppDriver {

    /**
     * Starts the MAIN/LAUNCHER activity of the manifest and follows the screens the app opens. The
     * user has granted the permissions the manifest asks for, as on a device after its dialog.
     */
    public static Activity start() throws Exception {
        RuntimeEnvironment.setQualifiers("w411dp-h891dp-xxhdpi");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return follow(open(launch));
    }

    /** Builds, creates, starts and resumes the activity an intent names. */
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Lets the app run (main looper, its threads and the stand-in server) until it has opened no new
     * screen for -Dsettle ms (default 4500), and returns the screen in front.
     */
    public static Activity follow(Activity current) throws Exception {
        long settle = Long.getLong("settle", 4500);
        Application app = RuntimeEnvironment.getApplication();
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 60000;
        while (System.currentTimeMillis() - quietSince < settle && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                } catch (Exception notOurs) {
                    continue;
                }
                current = open(next);
                quietSince = System.currentTimeMillis();
            } else {
                Thread.sleep(50);
            }
        }
        return current;
    }

    /** The app in a new process (tests share one JVM): its singletons start out empty, so the database is opened again from its file. */
    public static void newProcess() {
        unnamed.AttachmentRepository.instance = null;
        unnamed.CourseBookSync.instance = null;
        unnamed.PendingPapersManager.instance = null;
        unnamed.CurrentPapersFragment.instance = null;
        unnamed.ResitConfirmDialogFragment.instance = null;
        unnamed.ConfirmPayDialogFragment.instance = null;
        unnamed.LocationEditFragment.instance = null;
        unnamed.BillingAddressEditFragment.instance = null;
        unnamed.FooterFragment.instance = null;
        unnamed.DownloadTracker.instance = null;
        unnamed.SummaryCardFragment.instance = null;
        unnamed.SummaryFragment.summaryInstance = null;
        unnamed.EpubDownloader.instance = null;
        unnamed.ThumbnailGridFragment.instance = null;
        unnamed.ContentSyncAdapter.syncInProgress = false;
        unnamed.ContentSyncAdapter.dataSynced = false;
        com.evdavia.main.syncadapters.SyncService.syncAdapter = null;
    }

    /** Runs the main looper and the app's threads for the given number of 100 ms steps. */
    public static void settle(int steps) throws Exception {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    /** Lets the app and the server run (up to 10 s) until the condition holds. */
    public static void until(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with the given id name on the screen. */
    public static View view(Activity screen, String idName) {
        int id = screen.getResources().getIdentifier(idName, "id", screen.getPackageName());
        View v = screen.getWindow().getDecorView().findViewById(id);
        if (v == null) {
            throw new IllegalArgumentException("no view #" + idName + " on " + screen.getClass().getSimpleName());
        }
        return v;
    }

    /** Taps the view as a person would: it must be shown, take room and show a word or a picture. */
    public static View tap(Activity screen, String idName) {
        return tap(view(screen, idName), "#" + idName + " on " + screen.getClass().getSimpleName());
    }

    /** Taps a view (one in a list's row too) as a person would, named in the failure. */
    static View tap(View v, String what) {
        if (v.getRootView().isLayoutRequested()) {   // just shown or changed: a person sees it once it is drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        if (!v.isShown() || !showsSomething(v)) {
            throw new AssertionError(what + " can't be seen: " + v.getWidth() + "x" + v.getHeight() + (v.isShown() ? "" : ", hidden"));
        }
        v.performClick();
        return v;
    }

    /** A word or a picture in the view or in a child that is shown (a plain View: its background). */
    static boolean showsSomething(View v) {
        if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0) {
            return false;
        }
        if (v.getClass() == View.class && v.getBackground() != null
                || v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0
                || v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (showsSomething(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private AppDriver() {
    }
}
