/*
 * Creates a BaseLoader over Object for a context, using Config.API, null and a NoOpTracker.
 */
package unnamed;

import android.content.Context;

public final class DefaultContextLoader extends BaseLoader<Object>
{
  public DefaultContextLoader(Context context)
  {
    super(context, Config.API, null, new NoOpTracker());
  }
}
