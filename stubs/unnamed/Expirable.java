// Stand-in for the Fabric concurrency PriorityProvider (renamed): a task's priority, ordered by it.
package unnamed;

public interface Expirable extends Comparable {
    TaskPriority getPriority();
}
