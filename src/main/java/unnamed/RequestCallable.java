/*
 * Defers a three-string query so it can run on an executor. call first makes sure the
 * PostManager's service is initialized, then passes the three arguments in order to its data
 * store's query and returns the result. Any exception reaches whoever reads the Future.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class RequestCallable implements Callable {
    public PostManager owner;
    public String firstArg;
    public String secondArg;
    public String thirdArg;

    public RequestCallable(PostManager manager, String first, String second, String third) {
        this.owner = manager;
        this.firstArg = first;
        this.secondArg = second;
        this.thirdArg = third;
    }

    @Override
    public final Object call() throws Exception {
        PostManager.getService(this.owner).ensureInitialized();
        return PostManager.getService(this.owner).getDataStore().query(this.firstArg, this.secondArg, this.thirdArg);
    }
}
