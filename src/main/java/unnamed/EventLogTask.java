/*
 * Runnable that records an event under eventName in the owner container's tracker when it runs.
 * With a null name it puts null for that event name; otherwise it puts an AppMeasurement.g built
 * from origin, name and timestamp.
 */
package unnamed;

import com.google.android.gms.measurement.AppMeasurement;

public final class EventLogTask
  implements Runnable
{
  public String eventName;
  public String name;
  public String origin;
  public PostManager owner;
  public long timestamp;
  
  public EventLogTask(PostManager paramPostManager, String paramString1, String paramString2, String paramString3, long paramLong)
  {
    this.owner = paramPostManager;
    this.name = paramString1;
    this.eventName = paramString2;
    this.origin = paramString3;
    this.timestamp = paramLong;
  }
  
  @Override
  public final void run()
  {
    // Only the null check on name chooses between the two puts; origin and timestamp are not
    // checked.
    if (this.name == null)
    {
      PostManager.getContainer(this.owner).getTracker().put(this.eventName, null);
      return;
    }
    AppMeasurement.g localg = new AppMeasurement.g();
    localg.a = this.origin;
    localg.b = this.name;
    localg.c = this.timestamp;
    PostManager.getContainer(this.owner).getTracker().put(this.eventName, localg);
  }
}
