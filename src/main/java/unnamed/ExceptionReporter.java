/*
 * Uncaught-exception handler that forwards every throwable to the owner's error log under a fixed
 * tag.
 */
package unnamed;

public final class ExceptionReporter
  implements Thread.UncaughtExceptionHandler
{
  public AppContainer owner;
  public final String tag;
  
  public ExceptionReporter(AppContainer paramAppContainer, String paramString)
  {
    this.owner = paramAppContainer;
    // The tag is checked for null here so that every log call has a label.
    Preconditions2.checkNotNull(paramString);
    this.tag = paramString;
  }
  
  @Override
  public final synchronized void uncaughtException(Thread paramThread, Throwable paramThrowable)
  {
    this.owner.getMonitor().error().log(this.tag, paramThrowable);
  }
}
