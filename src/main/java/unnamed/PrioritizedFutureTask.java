/*
 * Wraps a Runnable or Callable as a FutureTask that orders itself through compareTo. Each instance
 * takes a sequence number from the counter returned by ey0.F(). Failures are passed with the task
 * name to scheduler.r().C().a before the future records them.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class PrioritizedFutureTask<V> extends FutureTask<V> implements Comparable {

    public final long index;

    public final String name;
    public final boolean priority;

    public ey0 scheduler;

    public PrioritizedFutureTask(ey0 scheduler, Runnable runnable, boolean priority, String name) {
        super(runnable, null);
        this.scheduler = scheduler;
        lq0.a(name);
        this.index = ey0.F().getAndIncrement();
        this.name = name;
        this.priority = priority;
        if (this.index == Long.MAX_VALUE) {
            scheduler.r().C().a("Tasks index overflow");
        }
    }

    public PrioritizedFutureTask(ey0 scheduler, Callable<V> callable, boolean priority, String name) {
        super(callable);
        this.scheduler = scheduler;
        lq0.a(name);
        this.index = ey0.F().getAndIncrement();
        this.name = name;
        this.priority = priority;
        if (this.index == Long.MAX_VALUE) {
            scheduler.r().C().a("Tasks index overflow");
        }
    }

    /**
     * Priority tasks sort first, then lower numbers. Example: a priority task numbered 9 precedes
     * a non-priority task numbered 2; between two non-priority tasks, 3 precedes 8. Equal numbers
     * are reported and compare as 0.
     */
    @Override
    public final int compareTo(Object other) {
        PrioritizedFutureTask prioritizedFutureTask = (PrioritizedFutureTask) other;
        if (this.priority != prioritizedFutureTask.priority) {
            return !this.priority ? 1 : -1;
        } else {
            if (this.index < prioritizedFutureTask.index) {
                return -1;
            } else if (this.index > prioritizedFutureTask.index) {
                return 1;
            } else {
                this.scheduler.r().D().a("Two tasks share the same index. index", Long.valueOf(this.index));
                return 0;
            }
        }
    }

    @Override
    public final void setException(Throwable throwable) {
        this.scheduler.r().C().a(this.name, throwable);
        super.setException(throwable);
    }

}
