// Stand-in for Play services PlatformVersion.
package unnamed;

import android.os.Build;

public final class ApiLevels {
    public static boolean isAtLeastLollipop() { return Build.VERSION.SDK_INT >= 21; }
}
