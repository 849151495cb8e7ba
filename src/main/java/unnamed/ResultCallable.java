/*
 * Runs as a Callable that asks the host PostManager's delegate first to clear its progress cache
 * and then to fetch the stored request under the stored cache key.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ResultCallable implements Callable<byte[]> {

    public PostManager host;

    public DownloadRequest request;

    public String cacheKey;

    public ResultCallable(PostManager host, DownloadRequest request, String cacheKey) {
        this.host = host;
        this.request = request;
        this.cacheKey = cacheKey;
    }

    @Override
    public final byte[] call() throws Exception {

        PostManager.getDelegate(this.host).clearProgressCache();

        return PostManager.getDelegate(this.host).fetch(this.request, this.cacheKey);
    }
}
