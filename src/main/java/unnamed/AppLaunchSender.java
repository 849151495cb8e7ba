/*
 * Runnable that sends an app-launch parcel over the owner's service connection. Without a
 * connection the data is dropped and an error is logged. Otherwise it sends the launch, calls
 * dispatch with the same connection and parcel, and then calls onLaunchSent. A RemoteException is
 * logged, and the steps after the call that threw are skipped.
 */
package unnamed;

import android.os.RemoteException;

public final class AppLaunchSender
  implements Runnable
{
  public CachedDataParcel launchEvent;
  public AppMeasurementService owner;
  
  public AppLaunchSender(AppMeasurementService paramAppMeasurementService, CachedDataParcel paramCachedDataParcel)
  {
    this.owner = paramAppMeasurementService;
    this.launchEvent = paramCachedDataParcel;
  }
  
  @Override
  public final void run()
  {
    ConnectionRequest localConnectionRequest = AppMeasurementService.getService(this.owner);
    if (localConnectionRequest == null)
    {
      this.owner.getMonitor().error().log("Discarding data. Failed to send app launch");
      return;
    }
    try
    {
      localConnectionRequest.sendAppLaunch(this.launchEvent);
      this.owner.dispatch(localConnectionRequest, null, this.launchEvent);
      AppMeasurementService.onLaunchSent(this.owner);
      return;
    }
    catch (RemoteException e)
    {
      this.owner.getMonitor().error().log("Failed to send app launch to the service", e);
    }
  }
}
