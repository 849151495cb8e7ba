/*
 * String emptiness check shared by the app's helpers.
 */
package unnamed;

/* String helpers. */
public class StringUtils {

    public static boolean isEmpty(String value) {
        // True only for null or zero length, so " " counts as not empty.
        return value == null || value.length() == 0;
    }
}
