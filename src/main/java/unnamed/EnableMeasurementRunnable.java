package unnamed;

/** Passes the stored flag to the owner when run. */
public final class EnableMeasurementRunnable implements Runnable {
    public DataStore owner;
    public boolean enabled;

    public EnableMeasurementRunnable(DataStore owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        DataStore.setEnabled(owner, enabled);
    }
}
