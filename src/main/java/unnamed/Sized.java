/*
 * Declares one int-returning length query for implementers.
 */
package unnamed;

/**
 * An object which has a length.
 */
public interface Sized {
    int length();
}
