// Stand-in for the client type ConnectionApi.getClient() returns (Apache HttpClient, obfuscated).
package unnamed;

public interface no1 {
}
