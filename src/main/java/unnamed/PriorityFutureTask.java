/*
 * Runs a Runnable or Callable as a FutureTask while answering priority, item-store and
 * status-callback calls through a delegate chosen once in the constructor. The delegate is the
 * wrapped task itself when DefaultPriorityTask.isValidDelegate accepts it, otherwise a new
 * DefaultPriorityTask. So ordering and callbacks follow the task's own logic whenever it supplies
 * one.
 */
package unnamed;

import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class PriorityFutureTask<V> extends FutureTask<V>
  implements ItemStore<StatusCallback>, Expirable, StatusCallback
{
  /**
   * Set at construction and never replaced. Every interface method casts it to the one interface
   * it needs and forwards the call, keeping no state of its own.
   */
  public final Object delegate;
  
  public PriorityFutureTask(Runnable runnable, V result)
  {
    super(runnable, result);
    delegate = toDelegate(runnable);
  }
  
  public PriorityFutureTask(Callable<V> callable)
  {
    super(callable);
    delegate = toDelegate(callable);
  }
  
  @Override
  public void add(StatusCallback callback)
  {
    ((ItemStore)getDelegate()).add(callback);
  }
  
  @Override
  public int compareTo(Object other)
  {
    return ((Expirable)getDelegate()).compareTo(other);
  }
  
  public <T extends ItemStore<StatusCallback> & Expirable & StatusCallback> T getDelegate()
  {
    return (T)delegate;
  }
  
  @Override
  public Collection<StatusCallback> getItems()
  {
    return ((ItemStore)getDelegate()).getItems();
  }
  
  @Override
  public TaskPriority getPriority()
  {
    return ((Expirable)getDelegate()).getPriority();
  }
  
  @Override
  public boolean isEmpty()
  {
    return ((ItemStore)getDelegate()).isEmpty();
  }
  
  @Override
  public boolean isReady()
  {
    return ((StatusCallback)getDelegate()).isReady();
  }
  
  @Override
  public void onError(Throwable throwable)
  {
    ((StatusCallback)getDelegate()).onError(throwable);
  }
  
  @Override
  public void onResult(boolean value)
  {
    ((StatusCallback)getDelegate()).onResult(value);
  }
  
  // Uses the wrapped task itself when it is a valid delegate, else a default one
  public <T extends ItemStore<StatusCallback> & Expirable & StatusCallback> T toDelegate(Object task)
  {
    // A task that isValidDelegate rejects gets its own fresh DefaultPriorityTask, never one shared
    // with other tasks.
    if (DefaultPriorityTask.isValidDelegate(task)) {
      return (T)task;
    }
    return (T)new DefaultPriorityTask();
  }
}
