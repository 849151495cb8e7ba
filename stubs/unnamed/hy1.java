// Stand-in for a Fabric cache strategy type (obfuscated), passed to ValueHolder.
package unnamed;

public interface hy1<T> {
}
