/*
 * Applies a captured enabled flag later: run passes it to setEnabled on the target that
 * ToggleOwner.getTarget returns for the owner.
 */
package unnamed;

public final class DeferredToggleTask implements Runnable {
    public ToggleOwner owner;
    public boolean enabled;

    public DeferredToggleTask(ToggleOwner owner, boolean enabled) {
        this.owner = owner;

        this.enabled = enabled;
    }

    @Override
    public final void run() {
        ToggleOwner.getTarget(owner).setEnabled(enabled);
    }
}
