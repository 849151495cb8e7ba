// Stand-in for org.apache.http.HttpMessage (renamed): bound of ThrowingConsumer/ThrowingSupplier.
package unnamed;

public interface Message2 {
}
