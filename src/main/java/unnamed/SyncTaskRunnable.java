/*
 * Runs one sync step on whichever thread executes it: it resets the request handler obtained from
 * the stored DownloadController, then passes it the stored SyncItem to process.
 */
package unnamed;

public final class SyncTaskRunnable implements Runnable {

    public DownloadController downloadController;
    public SyncItem syncItem;

    public SyncTaskRunnable(DownloadController downloadController, SyncItem syncItem) {
        this.downloadController = downloadController;
        this.syncItem = syncItem;
    }

    @Override
    public final void run() {
        DownloadController.getRequestHandler(downloadController).reset();
        DownloadController.getRequestHandler(downloadController).process(syncItem);
    }
}
