/*
 * Runnable that makes the download controller's worker ready and then has it process one sync item
 * with its query request, both on the running thread.
 */
package unnamed;

public final class ItemTaskRunnable implements Runnable {
    public DownloadController controller;
    public SyncItem item;
    public QueryRequest request;

    public ItemTaskRunnable(DownloadController downloadController, SyncItem syncItem, QueryRequest queryRequest) {
        this.controller = downloadController;
        this.item = syncItem;
        this.request = queryRequest;
    }

    @Override
    public final void run() {
        // ensureReady comes before process, so the worker is prepared before it handles the item.
        DownloadController.getWorker(this.controller).ensureReady();
        DownloadController.getWorker(this.controller).process(this.item, this.request);
    }
}
