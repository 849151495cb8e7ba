/* Stand-in for the Glide 3 target interface (renamed in this code) that SizedTarget implements. */
package unnamed;

public interface TargetSpec {
}
