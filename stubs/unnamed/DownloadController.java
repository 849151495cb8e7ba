// Stand-in for a Firebase measurement component (renamed) whose static getters reach its MeasurementWorker.
package unnamed;

public class DownloadController {
    public final MeasurementWorker worker;

    public DownloadController(MeasurementWorker worker) { this.worker = worker; }

    public static MeasurementWorker getWorker(DownloadController owner) { return owner.worker; }
    public static MeasurementWorker getRequestHandler(DownloadController owner) { return owner.worker; }
    public static MeasurementWorker getRepository(DownloadController owner) { return owner.worker; }
    public static MeasurementWorker getManager(DownloadController owner) { return owner.worker; }
}
