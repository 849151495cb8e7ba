// Stand-in for the Apache HttpClient connection factory interface ClientFactory implements.
package unnamed;

public interface ConnectionFactory {
    TaskHandle createConnection(LegacyMapType options);
}
