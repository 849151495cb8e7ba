/*
 * Unchecked exception that carries only a message.
 */
package unnamed;

public class AppRuntimeException2 extends RuntimeException {
    public AppRuntimeException2(String msg) {
        super(msg);
    }
}
