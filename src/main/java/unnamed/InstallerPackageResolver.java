/*
 * Looks up the package name of the app that installed the running app, loading it through a
 * ValueCache with a Context-based loader and returning null when none is recorded or the lookup
 * throws.
 */
package unnamed;

import android.content.Context;

public class InstallerPackageResolver {

    public final ValueCache<String> loaderCache = new ValueCache<>();

    public final ContextValueLoader<String> packageNameLoader = new ContextValueLoader<String>() {

        @Override
        public String loadValue(Context context) throws Exception {
            String packageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            // A null installer is stored as an empty string, which getInstallerPackageName turns
            // back into null for callers.
            return packageName == null ? "" : packageName;
        }
    };

    public String getInstallerPackageName(Context context) {
        try {
            String packageName = loaderCache.get(context, packageNameLoader);
            return "".equals(packageName) ? null : packageName;
        } catch (Exception e) {
            FabricLogger.getLogger().logError("Fabric", "Failed to determine installer package name", e);
            return null;
        }
    }
}
