// Stand-in for a Firebase measurement component (renamed) whose static getters reach its MeasurementWorker.
package unnamed;

public class ToggleOwner {
    public final MeasurementWorker worker;

    public ToggleOwner(MeasurementWorker worker) { this.worker = worker; }

    public static MeasurementWorker getTarget(ToggleOwner owner) { return owner.worker; }
}
