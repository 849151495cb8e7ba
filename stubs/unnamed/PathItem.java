// Stand-in for Apache HttpClient's Cookie (renamed): its path.
package unnamed;

public interface PathItem {
    String getPath();
}
