/*
 * Extends gk1 with a single accessor that returns the no1 client.
 */
package unnamed;

@Deprecated
public interface ConnectionApi extends gk1 {
    no1 getClient();
}
