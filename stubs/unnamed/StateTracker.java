// Stand-in for the Fabric Answers SessionAnalyticsManager (renamed): lifecycle events go to the log.
package unnamed;

import android.app.Activity;
import android.util.Log;

public class StateTracker {
    public void onLifecycleEvent(Activity activity, Lifecycle.State state) {
        Log.d("Answers", state + " " + activity.getClass().getSimpleName());
    }
}
