/*
 * Supplies a fresh BasicTaskHandle from both factory interfaces and ignores the argument in both
 * cases.
 */
package unnamed;

/**
 * A factory that returns a new {@link BasicTaskHandle} for either kind of argument.
 */
public class ClientFactory implements ConnectionFactory, LoaderFactory {

  @Override
  public TaskHandle createConnection(LegacyMapType options) {
    // Each call creates a new instance, so callers never share a handle.
    return new BasicTaskHandle();
  }

  @Override
  public TaskHandle createLoader(KeyValueStore connection) {
    return new BasicTaskHandle();
  }
}
