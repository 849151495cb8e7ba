// Stand-in for a Firebase measurement component (renamed) whose static getters reach its MeasurementWorker.
package unnamed;

public class PostManager {
    public final MeasurementWorker worker;

    public PostManager(MeasurementWorker worker) { this.worker = worker; }

    public static MeasurementWorker getService(PostManager owner) { return owner.worker; }
    public static MeasurementWorker getContainer(PostManager owner) { return owner.worker; }
    public static MeasurementWorker getDelegate(PostManager owner) { return owner.worker; }
    public static MeasurementWorker getTarget(PostManager owner) { return owner.worker; }
}
