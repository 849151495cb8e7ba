// Stand-in for the Fabric concurrency PriorityTask (renamed): priority, finished/error state and dependencies of a task.
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DefaultPriorityTask implements ItemStore<StatusCallback>, Expirable, StatusCallback {
    private final List<StatusCallback> dependencies = new ArrayList<>();
    private volatile boolean finished;
    private volatile Throwable error;

    public static boolean isValidDelegate(Object o) {
        return o instanceof ItemStore && o instanceof Expirable && o instanceof StatusCallback;
    }

    @Override
    public synchronized void add(StatusCallback dependency) { dependencies.add(dependency); }

    /** True once every dependency has finished. */
    @Override
    public synchronized boolean isEmpty() {
        for (StatusCallback d : dependencies) if (!d.isReady()) return false;
        return true;
    }

    @Override
    public synchronized Collection<StatusCallback> getItems() { return new ArrayList<>(dependencies); }

    @Override
    public TaskPriority getPriority() { return TaskPriority.NORMAL; }

    @Override
    public int compareTo(Object other) { return ((Expirable) other).getPriority().ordinal() - getPriority().ordinal(); }

    @Override
    public boolean isReady() { return finished; }

    @Override
    public void onResult(boolean finished) { this.finished = finished; }

    @Override
    public void onError(Throwable error) { this.error = error; }
}
