/*
 * Runnable that, when run, passes its stored owner and timestamp to
 * DelayedCallOwner.handleDelayedCall, so whoever executes it triggers that call.
 */
package unnamed;

public final class DelayedCallRunnable implements Runnable
{
    public DelayedCallOwner owner;
    public long timestamp;
    
    public DelayedCallRunnable(final DelayedCallOwner owner, final long timestamp) {
        super();
        this.owner = owner;
        this.timestamp = timestamp;
    }
    
    @Override
    public final void run() {
        DelayedCallOwner.handleDelayedCall(this.owner, this.timestamp);
    }
}
