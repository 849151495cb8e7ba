/*
 * A Runnable that, when run, asks the source DataStore's service to load into the given
 * AtomicReference, passing the enabled flag through unchanged.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ReferenceUpdateTask implements Runnable {

    public DataStore             source;
    public AtomicReference       reference;
    public boolean enabled;

    public ReferenceUpdateTask(DataStore source, AtomicReference reference, boolean enabled) {
        this.source = source;
        this.reference = reference;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        source.getService().load(reference, enabled);
    }
}
