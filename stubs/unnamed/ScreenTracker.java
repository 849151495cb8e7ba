// Stand-in for the Firebase measurement screen service (renamed zzeh): current screen and its event parameters.
package unnamed;

import android.os.Bundle;

import com.google.android.gms.measurement.AppMeasurement;

public class ScreenTracker {
    public ScreenState lastScreen;
    public ScreenState currentScreen;

    public static void trackPreviousScreen(ScreenTracker tracker, ScreenState screen) {
        Bundle bundle = new Bundle();
        addScreenParams(screen, bundle);
        tracker.getMeasurement().logEvent("auto", "_vs_end", bundle);
    }

    public static void addScreenParams(ScreenState screen, Bundle bundle) {
        if (screen.a != null) bundle.putString("_sn", screen.a);
        bundle.putString("_sc", screen.b);
        bundle.putLong("_si", screen.c);
    }

    public AppMeasurement getMeasurement() { return AppMeasurement.getInstance(); }
    public ScreenTracker getHandler() { return this; }
    public void onScreenChanged(ScreenState screen) { currentScreen = screen; }
}
