// Stand-in for a Play services safe-parcelable Bundle wrapper (read by BundleParcelCreator).
package unnamed;

import android.os.Bundle;

public class BundleHolder {
    public final Bundle bundle;

    public BundleHolder(Bundle bundle) { this.bundle = bundle; }
}
