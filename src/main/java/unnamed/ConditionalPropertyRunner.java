/*
 * A Runnable that, when run, passes its stored AppController and conditional user property to
 * AppController.applyConditionalUserProperty, so whichever executor runs it makes that call.
 */
package unnamed;

import com.google.android.gms.measurement.AppMeasurement;

public final class ConditionalPropertyRunner
  implements Runnable
{
  public AppController owner;
  public AppMeasurement.ConditionalUserProperty property;

  public ConditionalPropertyRunner(AppController controller, AppMeasurement.ConditionalUserProperty conditionalUserProperty)
  {
    owner = controller;
    property = conditionalUserProperty;
  }
  
  @Override
  public final void run()
  {
    AppController.applyConditionalUserProperty(owner, property);
  }
}
