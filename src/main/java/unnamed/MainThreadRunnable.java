/*
 * Runnable that triggers a DelayedTask. It clears the task's scheduled time and runs the task only
 * if it had been scheduled and has started.
 */
package unnamed;

import android.os.Looper;

public final class MainThreadRunnable implements Runnable {
    public DelayedTask task;

    public MainThreadRunnable(DelayedTask delayedTask) {
        this.task = delayedTask;
    }

    @Override
    public final void run() {
        // never run the task on the main thread; hand it over instead
        if (Looper.myLooper() == Looper.getMainLooper()) {
            DelayedTask.getAppServices(this.task).getScheduler().post(this);
            return;
        }
        // The flag is read before the reset below, so the decision reflects whether the task was
        // scheduled when this runnable fired.
        boolean scheduled = this.task.isScheduled();
        DelayedTask.resetScheduledAt(this.task, 0L);
        if (scheduled && DelayedTask.isStarted(this.task)) {
            this.task.run();
        }
    }
}
