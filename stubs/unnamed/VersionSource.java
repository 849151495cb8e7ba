// Stand-in for the Crashlytics version provider interface.
package unnamed;

public interface VersionSource {
    String getVersion();
}
