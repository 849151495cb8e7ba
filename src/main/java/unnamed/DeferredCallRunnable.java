/*
 * Captures an owner, a property name, type, value and timestamp, so that AppController.setProperty
 * can be called with them later on whichever thread runs this task.
 */
package unnamed;

public final class DeferredCallRunnable implements Runnable {
    public AppController owner;
    public String name;
    public String type;
    public Object value;
    public long timestamp;

    public DeferredCallRunnable(AppController owner, String name, String type, Object value, long timestamp) {
        this.owner = owner;
        this.name = name;
        this.type = type;
        this.value = value;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        AppController.setProperty(this.owner, this.name, this.type, this.value, this.timestamp);
    }
}
