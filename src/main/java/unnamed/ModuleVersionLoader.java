/*
 * Looks up the local and remote versions of a module from the given source and records in a new
 * ModuleVersionResult which one should be used.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

/**
 * Selects between the local and the remote version of a module.
 * <p>
 * The remote version is looked up with its flag set only when no local
 * version exists. The selection is 0 when neither version exists,
 * 1 when the remote version is at least the local one, and -1 otherwise.
 */
public final class ModuleVersionLoader implements DynamiteModule.d
{
  /**
   * @return ModuleVersionResult indicating the versions found and the selection made.
   * @throws DynamiteModule.c giving up on loading a module
   */
  @Override
  public final ModuleVersionResult a(Context context, String moduleId, ModuleDescriptorSource versions)
      throws DynamiteModule.c
  {
    // Every call builds a new result, so nothing is shared between lookups.
    ModuleVersionResult moduleVersionResult = new ModuleVersionResult();
    moduleVersionResult.localVersion = versions.getLocalVersion(context, moduleId);
    if (moduleVersionResult.localVersion != 0) {
      moduleVersionResult.remoteVersion = versions.getRemoteVersion(context, moduleId, false);
    } else {
      moduleVersionResult.remoteVersion = versions.getRemoteVersion(context, moduleId, true);
    }
    // Ties favour the remote copy. Local 3 and remote 3 give 1, local 5 and remote 3 give -1, and
    // local 0 with remote 2 gives 1 after the flagged remote lookup.
    if ((moduleVersionResult.localVersion == 0) && (moduleVersionResult.remoteVersion == 0)) {
      moduleVersionResult.selection = 0;
    } else if (moduleVersionResult.remoteVersion >= moduleVersionResult.localVersion) {
      moduleVersionResult.selection = 1;
    } else {
      moduleVersionResult.selection = -1;
    }
    return moduleVersionResult;
  }
}
