/*
 * Implements TargetSpec with no state; the constructor discards its int argument.
 */
package unnamed;

public class SizedTarget implements TargetSpec {
    public SizedTarget(int i) {

    }
}
