/*
 * Unchecked exception that only passes its message to RuntimeException.
 */
package unnamed;

public class AppRuntimeException3 extends RuntimeException {

	public AppRuntimeException3(String message) {
		super(message);
	}

}
