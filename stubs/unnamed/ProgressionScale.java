// Stand-in for Fabric's Backoff interface.
package unnamed;

public interface ProgressionScale {
    long valueAt(int iteration);
}
