/*
 * Picks the local module when one exists and otherwise the remote one. The local version is
 * checked first, and the remote version is queried only when the local version is 0.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

/**
 * Selects which module version to load.
 */
public final class ModuleVersionSelector implements DynamiteModule.d {
    @Override
    public final ModuleVersionResult a(Context context, String moduleId,
                                       ModuleDescriptorSource compatState) throws DynamiteModule.c {
        final ModuleVersionResult result = new ModuleVersionResult();

        result.localVersion = compatState.getLocalVersion(context, moduleId);
        // A local version of 0 means none is available locally.
        if (result.localVersion != 0) {
            // A local version is available: select it.
            result.selection = -1;
        } else {
            result.remoteVersion = compatState.getRemoteVersion(context, moduleId, true);
            // When both versions are 0, selection is left at its default and the result still
            // returns.
            if (result.remoteVersion != 0) {
                // Otherwise select the remote version if there is one.
                result.selection = 1;
            }
        }
        return result;
    }
}
