// Stand-in for the Firebase/Fabric task manager component (renamed): its logger.
package unnamed;

public class TaskManager {
    public MeasurementLog getLogger() { return MeasurementLog.INSTANCE; }
}
