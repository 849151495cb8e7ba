/*
 * Delegates to StringUtils.isEmpty, so both helpers give the same answers.
 */
package unnamed;

/* String helpers. */
public class StringHelper {

    public static boolean isEmpty(String value) {
        return StringUtils.isEmpty(value);
    }
}
