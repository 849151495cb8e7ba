/*
 * Wraps a PostManager and a PostRequest so that the run method can get the service for that
 * manager, prepare it and then send the request, in that order.
 */
package unnamed;

public final class DispatchTask implements Runnable {
    public PostManager dispatcher;
    public PostRequest message;

    public DispatchTask(PostManager dispatcher, PostRequest messageValue) {
        this.dispatcher = dispatcher;
        this.message = messageValue;
    }

    @Override
    public final void run() {
        PostManager.getService(this.dispatcher).prepare();
        PostManager.getService(this.dispatcher).send(this.message);
    }
}
