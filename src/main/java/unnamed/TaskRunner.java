/*
 * Runs a component on any thread: AppComponent.prepare first, then the component's execute.
 */
package unnamed;

public final class TaskRunner implements Runnable{
	public AppComponent component;

	public TaskRunner(AppComponent component) {
		this.component = component;
	}
	
	@Override
	public final void run() { 
		AppComponent.prepare(component);
		component.execute(); 
	}
	
}
