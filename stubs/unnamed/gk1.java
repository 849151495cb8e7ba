// Stand-in for the super-interface of ConnectionApi (Apache HttpClient, obfuscated).
package unnamed;

public interface gk1 {
}
