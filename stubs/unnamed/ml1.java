// Stand-in for the request-options type of TaskHandle.execute (Apache HttpClient, obfuscated).
package unnamed;

public interface ml1 {
}
