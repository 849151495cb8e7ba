/*
 * Runs a subclass's run() after a delay on the main thread, through one Handler on the main looper
 * that all tasks share. scheduleDelayed always cancels a pending post first, so at most one post
 * of this task's runnable is pending. It also records the clock time so that isScheduled can
 * report it, and cancel clears that time and removes the post.
 */
package unnamed;

import android.os.Handler;

public abstract class DelayedTask {
	private boolean started;

	// Time at which the task was last scheduled; zero when it is not scheduled.
	private volatile long scheduledAt;

	private final AppComponent appServices;

	// The underlying runnable.
	private final Runnable runnable;

	// Handler to be used to post the task.
	private static volatile Handler handler;

	/**
	 * Instantiates a new delayed task
	 *
	 * @param appServices
	 */
	public DelayedTask(AppComponent appServices) {
		Checks.checkNotNull(appServices);
		this.appServices = appServices;
		this.started = true;
		this.runnable = new MainThreadRunnable(this);
	}

	/**
	 * Cancel the delayed task.
	 */
	public final void cancel() {
		scheduledAt = 0;
		getHandler().removeCallbacks(runnable);
	}

	/**
	 * Schedules the task after the given milliseconds delay.
	 *
	 * @param delay
	 */
	public final void scheduleDelayed(long delay) {
		cancel();
		// A negative delay only cancels.
		if (delay >= 0) {
			scheduledAt = appServices.getClock().now();
			if (!getHandler().postDelayed(runnable, delay)) {
				appServices.getLogger().error().log("Failed to schedule delayed post. time",
						Long.valueOf(delay));
			}
		}
	}

	/**
	 * Whether the task is scheduled or not.
	 *
	 * @return
	 */
	public final boolean isScheduled() {
		return scheduledAt != 0;
	}

	/**
	 * Task which is to be executed after the scheduled delay.
	 */
	public abstract void run();

	public final Handler getHandler() {
		// Handler is needed to run the task on UI thread.
		if (handler != null) {
			return handler;
		}
		// Making the handler a singleton.
		synchronized (DelayedTask.class) {
			// Checked again under the lock so two threads racing past the first check create only
			// one Handler; it uses the main looper of the context from whichever task got here
			// first.
			if (handler == null)
				handler = new Handler(appServices.getContext().getMainLooper());
			return handler;
		}
	}


	static AppComponent getAppServices(DelayedTask task) {
		return task.appServices;
	}

	static void resetScheduledAt(DelayedTask task, long time) {
		task.scheduledAt = time;
	}

	static boolean isStarted(DelayedTask task) {
		return task.started;
	}
}
