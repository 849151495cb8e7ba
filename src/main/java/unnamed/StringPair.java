/*
 * Specializes Flag to String values, passing key and value straight to Flag.
 */
package unnamed;

/**
 * {@link Flag} with a String value.
 */
public final class StringPair extends Flag<String> {

    /**
     * Constructor.
     *
     * @param k key
     * @param v value
     */
    public StringPair(String k, String v) {
        super(k, v);
    }

}
