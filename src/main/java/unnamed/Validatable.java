/*
 * Declares one boolean query that implementers answer about their own state.
 */
package unnamed;

public interface Validatable {

    /**
     * Checks whether this object is available.
     */
    boolean isAvailable();

}
