/*
 * Single-method factory that turns a KeyValueStore into a TaskHandle.
 */
package unnamed;

public interface LoaderFactory {

  TaskHandle createLoader(KeyValueStore data);
}
