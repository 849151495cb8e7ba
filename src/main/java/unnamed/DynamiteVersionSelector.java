/*
 * Version policy that chooses between the local and remote copy of a module, preferring the local
 * copy on ties.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class DynamiteVersionSelector implements DynamiteModule.VersionPolicy {

    @Override
    public final ModuleVersionResult selectModule(Context context, String moduleId, ModuleDescriptorSource source) throws DynamiteModule.LoadingException {
        ModuleVersionResult result = new ModuleVersionResult();
        result.localVersion = source.getLocalVersion(context, moduleId);
        int local = result.localVersion;
        if (local != 0) {
            // The boolean passed to getRemoteVersion is true only when no local version exists.
            result.remoteVersion = source.getRemoteVersion(context, moduleId, false);
        } else {
            result.remoteVersion = source.getRemoteVersion(context, moduleId, true);
        }
        // 0: no module, -1: local, 1: remote
        if (result.localVersion == 0 && result.remoteVersion == 0) {
            result.selection = 0;
        } else if (result.localVersion >= result.remoteVersion) {
            result.selection = -1;
        } else {
            result.selection = 1;
        }
        return result;
    }
}
