/*
 * Reads a version string from the application's manifest meta-data for the given package. It
 * returns null when the meta-data bundle is absent, the key is missing, or the lookup throws.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Fetches version strings for Unity from Android Manifest metadata. */
public class CrashlyticsVersionProvider implements VersionSource {

    public final Context context;
    public final String packageName;

    public CrashlyticsVersionProvider(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public String getVersion() {
        final PackageManager packageManager = context.getPackageManager();
        String version;
        try {
            final Bundle metaData =
                    packageManager
                            .getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                            .metaData;
            version = metaData != null ? metaData.getString("io.fabric.unity.crashlytics.version") : null;
        } catch (Exception e) {
            version = null;
        }
        return version;
    }
}
