/*
 * Passes start, resume, pause and stop to the state tracker as lifecycle states, and also pauses
 * or resumes playback on pause and resume. Create, destroy and save-instance-state events are
 * ignored.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * Forwards activity lifecycle events to the state tracker and the playback controller.
 *
 */
public class ActivityLifecycleObserver extends ActivityLifecycleHelper.ActivityLifecycleListener {

    public final StateTracker stateTracker;
    public final PlaybackController playbackController;

    public ActivityLifecycleObserver(StateTracker stateTracker, PlaybackController playbackController) {
        this.stateTracker = stateTracker;
        this.playbackController = playbackController;
    }

    @Override
    public void onActivityDestroyed2(Activity activity) {
    }

    @Override
    public void onActivityCreated2(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused2(Activity activity) {
        // The tracker learns of the pause before playback is paused.
        stateTracker.onLifecycleEvent(activity, Lifecycle.State.PAUSE);
        playbackController.pause();
    }

    @Override
    public void onActivitySaveInstanceState2(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityResumed2(Activity activity) {
        // The tracker is told first here too, then playback resumes.
        stateTracker.onLifecycleEvent(activity, Lifecycle.State.RESUME);
        playbackController.resume();
    }

    @Override
    public void onActivityStarted2(Activity activity) {
        stateTracker.onLifecycleEvent(activity, Lifecycle.State.START);
    }

    @Override
    public void onActivityStopped2(Activity activity) {
        // Stop only updates the tracker; playback was already paused by the pause callback that
        // comes before stop.
        stateTracker.onLifecycleEvent(activity, Lifecycle.State.STOP);
    }
}
