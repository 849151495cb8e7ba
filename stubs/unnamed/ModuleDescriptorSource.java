// Stand-in for Play services DynamiteModule.VersionPolicy.IVersions (local/remote module versions).
package unnamed;

import android.content.Context;

public interface ModuleDescriptorSource {
    int getLocalVersion(Context context, String moduleId);

    int getRemoteVersion(Context context, String moduleId, boolean forceStaging);
}
