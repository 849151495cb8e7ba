/*
 * Tracks whether an hour has passed since the last markNow, using the injected Clock. A zero
 * timestamp, both the default and the value set by reset, counts as expired, so a new timer is
 * expired until it is marked.
 */
package unnamed;

public final class SessionTimer
{
  public final Clock clock;
  public long lastTimestamp;
  
  public SessionTimer(Clock paramClock)
  {
    Preconditions2.checkNotNull(paramClock);
    this.clock = paramClock;
  }
  
  public final void reset()
  {
    this.lastTimestamp = 0L;
  }
  
  // Expires one hour after the last mark; the argument is not used.
  public final boolean isExpired(long paramLong)
  {
    if (this.lastTimestamp == 0L) {
      return true;
    }
    return this.clock.now() - this.lastTimestamp >= 3600000L;
  }
  
  public final void markNow()
  {
    this.lastTimestamp = this.clock.now();
  }
}
