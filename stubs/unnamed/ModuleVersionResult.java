// Stand-in for Play services DynamiteModule.VersionPolicy.SelectionResult.
package unnamed;

public class ModuleVersionResult {
    public int localVersion;
    public int remoteVersion;
    public int selection;
}
