/*
 * Deprecated single-method interface that reports whether an implementer is active.
 */
package unnamed;

@Deprecated
public interface Activatable {
    boolean isActive();
}
