/*
 * A Runnable that passes a service, a name and a long value to the static onDeferredCall when it
 * runs.
 */
package unnamed;

public final class DeferredCall implements Runnable {
    public MeasurementService service;
    public String name;
    public long value;
    public DeferredCall(MeasurementService appMeasurementDynamiteService, String
            str, long j) {
        this.service = appMeasurementDynamiteService;
        this.name = str;
        this.value = j;
    }
    @Override
    public final void run() {

        // The fields are read at run time rather than at construction, so assigning them before
        // run changes the call.
        MeasurementService.onDeferredCall(this.service, this.name, this.value);
    }
}
