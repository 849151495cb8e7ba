/*
 * Runnable that sends the current screen, or an empty one, to the measurement service reached
 * through a MeasurementClient, and logs an error instead when no service is available. After a
 * successful send it calls MeasurementClient.onScreenSent.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.measurement.AppMeasurement;

public final class ScreenViewReporter implements Runnable {
     public MeasurementClient screenService;
     public AppMeasurement.g screenEvent;

     public ScreenViewReporter(final MeasurementClient service,
                               final AppMeasurement.g event)
     {
          screenService = service;
          screenEvent = event;
     }

     @Override
     public final void run()
     {
          final ConnectionRequest service = MeasurementClient.getServiceInterface(screenService);

          if (service == null) {
               screenService.getTaskManager().error().log("Failed to send current screen to service");
               return;
          }

          try {
               final long screenId;
               final String screenName;
               final String screenClass;
               final String packageName;

               // A null event still sends a report, with id 0 and a null name and class; the
               // package name is the app's own in both branches.
               if (screenEvent == null) {
                    screenId = 0;
                    screenName = null;
                    screenClass = null;
                    packageName = screenService.getContext().getPackageName();
               } else {
                    screenId = screenEvent.c;
                    screenName = screenEvent.a;
                    screenClass = screenEvent.b;
                    packageName = screenService.getContext().getPackageName();
               }

               service.sendCurrentScreen(screenId, screenName, screenClass, packageName);
               // Reached only when sendCurrentScreen did not throw; a RemoteException skips it and
               // is logged instead.
               MeasurementClient.onScreenSent(screenService);
          } catch (RemoteException e) {
               screenService.getTaskManager().error().log(
                       "Failed to send current screen to the service", e);
          }
     }
}
