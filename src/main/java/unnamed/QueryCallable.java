/*
 * Runs a store query as a Callable. call first runs ensureReady on the manager that
 * DownloadController.getManager returns for source. Only then does it pass request.key, the query
 * text and default_project to that manager's store and return the result.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class QueryCallable implements Callable {

    public DownloadController       source;
    public QueryRequest request;
    public String query;
    public String default_project;

    public QueryCallable(DownloadController source, QueryRequest request, String query, String default_project) {
        this.source = source;
        this.request = request;
        this.query = query;
        this.default_project = default_project;
    }

    @Override
    public final Object call() throws Exception {
        DownloadController.getManager(source).ensureReady();

        return DownloadController.getManager(source).getStore().query(request.key, query, default_project);
    }
}
