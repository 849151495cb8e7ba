// Stand-in for a component started by StartListener (renamed).
package unnamed;

public interface LifecycleAware {
    void onStart();
}
