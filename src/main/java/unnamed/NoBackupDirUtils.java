/*
 * Finds the app's no_backup directory. On Lollipop and later it asks the Context. On older
 * releases it builds the path under the app data directory and creates it if needed, returning
 * null when creation fails.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.File;

/**
 * The Util to manage no_backup dir.
 */
public final class NoBackupDirUtils {
  @TargetApi(21)
  public static File getNoBackupDir(Context context) {
    // for api >= 21, we can directly access getNoBackupFilesDir.
    if (ApiLevels.isAtLeastLollipop()) {
      return context.getNoBackupFilesDir();
    } else {
      // for api < 21, add extra check here.
      ApplicationInfo targetApplicationInfo = context.getApplicationInfo();
      // Builds dataDir/no_backup to match the directory that getNoBackupFilesDir uses on newer
      // releases.
      File dataDir = new File(targetApplicationInfo.dataDir, "no_backup");
      return ensureDirectory(dataDir);
    }
  }

  /**
   * Synchronized on the class, so concurrent callers in this process do not race between the
   * exists check and mkdirs.
   */
  public static synchronized File ensureDirectory(File path) {
    // mkdirs returns false when the directory is created elsewhere in the meantime. The exists
    // recheck below separates that case from a real failure.
    if (!path.exists() && !path.mkdirs()) {
      // The directory may have been created in the meantime.
      if (path.exists()) {
        return path;
      }

      String valueOf = String.valueOf(path.getPath());
      Log.w("SupportV4Utils", valueOf.length() != 0 ? "Unable to create no-backup dir ".concat(valueOf) : new String("Unable to create no-backup dir "));
      // Callers must handle null, which means the directory could not be created.
      return null;
    }

    return path;
  }

}
