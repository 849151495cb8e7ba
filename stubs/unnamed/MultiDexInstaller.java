// Stand-in for androidx.multidex.MultiDex: nothing to install on a runtime that loads every dex itself.
package unnamed;

import android.content.Context;

public class MultiDexInstaller {

    public static void install(Context context) {
    }
}
