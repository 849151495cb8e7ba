/*
 * Runs one step for a DownloadController: on run it gets the controller's worker, calls prepare,
 * then passes the primary DownloadRequest and the secondary QueryRequest to handle.
 */
package unnamed;

public final class DispatchRunnable implements Runnable {
    public DispatchRunnable(DownloadController downloadController, DownloadRequest downloadRequest, QueryRequest queryRequest) {
        this.owner = downloadController;
        this.primary = downloadRequest;
        this.secondary = queryRequest;
    }

    public DownloadController owner;
    public DownloadRequest primary;
    public QueryRequest secondary;

    @Override
    public final void run() {
        DownloadController.getWorker(this.owner).prepare();
        DownloadController.getWorker(this.owner).handle(this.primary, this.secondary);

    }

}
