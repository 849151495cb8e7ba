// Stand-in for a lifecycle step applied to a component (renamed).
package unnamed;

public interface LifecycleEvent {
    void applyTo(LifecycleAware target);
}
