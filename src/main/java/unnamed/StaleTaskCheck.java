/*
 * Runs as a DelayedTask that writes one fixed message about long-queued tasks to the task
 * manager's logger channel.
 */
package unnamed;

/**
 * Reports that tasks have been queued for a long time.
 */

public final class StaleTaskCheck extends DelayedTask {

    public TaskManager taskManager;

    public StaleTaskCheck(TaskManager taskManager, AppComponent appComponent) {
        super(appComponent);
        this.taskManager = taskManager;
    }

    @Override
    public final void run() {
        taskManager.getLogger().getLogChannel().log("Tasks have been queued for a long time");
    }
}
