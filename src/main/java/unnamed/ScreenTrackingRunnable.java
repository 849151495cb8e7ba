/*
 * Runnable that records a screen transition for a ScreenTracker. When asked to, it first passes
 * the tracker's last screen to trackPreviousScreen. It then logs an "_vs" event through the
 * tracker's measurement object, but only when the new screen differs from the previous one. Last,
 * it stores the new screen as lastScreen and notifies the tracker's handler.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.measurement.AppMeasurement;

public final class ScreenTrackingRunnable implements Runnable {
    public ScreenTracker tracker;

    public boolean notifyPrevious;

    public AppMeasurement.g previousScreen;

    public ScreenState currentScreen;

    public ScreenTrackingRunnable(ScreenTracker screenTracker, boolean notifyPrevious, AppMeasurement.g previousScreen, ScreenState screenState) {
        this.tracker = screenTracker;
        this.notifyPrevious = notifyPrevious;
        this.previousScreen = previousScreen;
        this.currentScreen = screenState;
    }

    @Override
    public final void run() {
        if (this.notifyPrevious && this.tracker.lastScreen != null) {
            ScreenTracker.trackPreviousScreen(this.tracker, this.tracker.lastScreen);
        }
        boolean screenChanged = true;
        Bundle bundle;
        // Screens count as the same only when c, b and a all match; a null previous screen always
        // counts as a change.
        if (this.previousScreen != null && this.previousScreen.c == this.currentScreen.c && ObjectUtils.equal(this.previousScreen.b, this.currentScreen.b) && ObjectUtils.equal(this.previousScreen.a, this.currentScreen.a)) {
            screenChanged = false;
        }
        if (screenChanged) {
            bundle = new Bundle();
            ScreenTracker.addScreenParams(this.currentScreen, bundle);
            // The previous screen's fields are added under their own keys only when one exists,
            // and its a field is skipped when null.
            if (this.previousScreen != null) {
                if (this.previousScreen.a != null) {
                    bundle.putString("_pn", this.previousScreen.a);
                }
                bundle.putString("_pc", this.previousScreen.b);
                bundle.putLong("_pi", this.previousScreen.c);
            }
            this.tracker.getMeasurement().logEvent("auto", "_vs", bundle);
        }
        // Runs whether or not an event was logged, so lastScreen always holds the latest screen.
        this.tracker.lastScreen = this.currentScreen;
        this.tracker.getHandler().onScreenChanged(this.currentScreen);
    }
}
