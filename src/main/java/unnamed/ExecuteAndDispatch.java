/*
 * A Runnable that carries a request, response and listener; when run, it calls prepare and then
 * dispatch on the target returned by PostManager.getTarget for that request.
 */
package unnamed;

public final class ExecuteAndDispatch implements Runnable {
    public PostManager request;
    public UserAttribute response;
    public CachedDataParcel listener;

    public ExecuteAndDispatch(PostManager request, UserAttribute response, CachedDataParcel listener) {
        this.request = request;
        this.response = response;
        this.listener = listener;
    }

    @Override
    public final void run() {
        PostManager.getTarget(this.request).prepare();
        PostManager.getTarget(this.request).dispatch(this.response, this.listener);
    }
}
