/*
 * Read-through cache for values that are loaded with a Context. load first asks the subclass's
 * peek; on a miss it loads from the delegate loader or, when there is no delegate, from the
 * supplied value loader. It then stores the result through persist and returns it.
 */
package unnamed;

import android.content.Context;

public abstract class ContextBoundCache<T>
  implements ContextLoader<T>
{
  public final ContextLoader<T> delegate;
  
  public ContextBoundCache(ContextLoader<T> paramContextLoader)
  {
    this.delegate = paramContextLoader;
  }
  
  public abstract T peek(Context paramContext);
  
  public abstract void persist(Context paramContext, T paramT);
  
  @Override
  public final synchronized T load(Context paramContext, ContextValueLoader<T> paramContextValueLoader)
    throws Exception
  {
    Object localObject;
    if ((localObject = peek(paramContext)) == null)
    {
      if (this.delegate != null) {
        localObject = this.delegate.load(paramContext, paramContextValueLoader);
      } else {
        localObject = paramContextValueLoader.load(paramContext);
      }
      put(paramContext, (T) localObject);
    }
    return (T)localObject;
  }
  
  public final void put(Context paramContext, T paramT)
  {
    if (paramT != null)
    {
      persist(paramContext, paramT);
      return;
    }
    // A null value throws NullPointerException here, so a miss never caches or returns null.
    throw null;
  }
}
