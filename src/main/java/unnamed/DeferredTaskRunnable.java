/*
 * Captures a dispatcher and a request so that Dispatcher.handleRequest runs later, on whatever
 * thread executes this runnable.
 */
package unnamed;

public final class DeferredTaskRunnable implements Runnable {
    public Dispatcher owner;
    public Request request;

    public DeferredTaskRunnable(Dispatcher dispatcher, Request request) {
        this.owner = dispatcher;
        this.request = request;
    }

    @Override
    public final void run() {
        Dispatcher.handleRequest(this.owner, this.request);
    }
}
