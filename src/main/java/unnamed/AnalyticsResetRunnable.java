/*
 * Resets analytics data through the controller. It first checks the current thread and that the
 * controller is initialized, then logs at verbose level and clears the stored data through the
 * controller's storage.
 */
package unnamed;

public final class AnalyticsResetRunnable implements Runnable {
    public AppController analytics;

    public AnalyticsResetRunnable(AppController controller) {
        this.analytics = controller;
    }

    @Override
    public final void run() {
        AppController controller = this.analytics;
        controller.checkThread();
        controller.checkInitialized();
        controller.getLogger().verbose().log("Resetting analytics data (FE)");
        controller.getStorage().resetAnalyticsData();
    }
}
