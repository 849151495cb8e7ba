/*
 * Lifecycle event that calls onStart on whichever LifecycleAware it is applied to.
 */
package unnamed;

public class StartListener implements LifecycleEvent {
  
  @Override
  public void applyTo(LifecycleAware installer) {
    installer.onStart();
  }
}
