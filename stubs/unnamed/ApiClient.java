// Stand-in for Play services Api (renamed): the nested client interfaces.
package unnamed;

public final class ApiClient {
    public interface ClientCallbacks {}

    public interface Client extends ClientCallbacks {}
}
