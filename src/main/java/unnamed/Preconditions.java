/*
 * Both checks throw IllegalStateException rather than an argument or null-pointer exception.
 * checkNotNull appends " is null" to the given name, so the name "config" gives the message
 * "config is null".
 */
package unnamed;

/**
 * A simple static methods to be called at the start of your own methods to verify correct arguments and state.
 *
 */
public class Preconditions {

    public static void checkNotNull(final Object object, final String message) {
        if (object == null) {
            throw new IllegalStateException(message + " is null");
        }
    }

    public static void checkArgument(final boolean expression, final String errorMessage) {
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }
}
