/*
 * Runnable that passes parcel to c(...) on the object c01.d returns for the held service and then
 * calls c01.e on that service; a null result or a RemoteException is only logged, and c01.e then
 * never runs.
 */
package unnamed;

import android.os.RemoteException;

public final class MeasurementEnabledSetter implements Runnable {

	public fw0 parcel;

	public c01 appMeasurementService;

    public MeasurementEnabledSetter(c01 appMeasurementService, fw0 parcel) {
		super();
		this.appMeasurementService = appMeasurementService;
		this.parcel = parcel;

    }

	@Override
	public final void run() {
		bx0 connectionRequest = c01.d(appMeasurementService);
		if (connectionRequest == null) {
			this.appMeasurementService.r().C().a("Failed to send measurementEnabled to service");
			return;
		}
		try {
			connectionRequest.c(parcel);
			c01.e(appMeasurementService);
		} catch (RemoteException storageEvent) {
			this.appMeasurementService.r().C().a("Failed to send measurementEnabled to the service", storageEvent);
		}
	}
}
