// Stand-in for Play services AbstractSafeParcelable (obfuscated).
package unnamed;

import android.os.Parcelable;

public abstract class hu0 implements Parcelable {
    @Override
    public int describeContents() { return 0; }
}
