/*
 * Deferred task that, when run, clears the progress cache of the given DownloadController's
 * repository and then queues the stored request under its key, always in that order.
 */
package unnamed;

public final class ControllerCallRunnable implements Runnable {
    public DownloadController controller;

    public DownloadRequest request;

    public String requestKey;

    public ControllerCallRunnable(DownloadController controller, DownloadRequest request, String requestKey) {
        this.controller = controller;
        this.request = request;
        this.requestKey = requestKey;
    }

    @Override
    public final void run() {
        DownloadController.getRepository(this.controller).clearProgressCache();
        DownloadController.getRepository(this.controller).queueRequest(this.request, this.requestKey);
    }
}
