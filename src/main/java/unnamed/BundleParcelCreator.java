/*
 * Rebuilds a BundleHolder from a parcel written as one header-delimited object. Each field
 * header's low 16 bits give its id: field 2 is read as the bundle and any other field is skipped.
 * Reading stops at the end position from validateObjectHeader, and ensureAtEnd checks the parcel
 * stopped exactly there.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int i = ParcelReader.validateObjectHeader(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < i) {
            int j = parcel.readInt();
            switch (j & 0xffff) {
                case 2:
                    bundle = ParcelReader.createBundle(parcel, j);
                    break;

                default:
                    ParcelReader.skipUnknownField(parcel, j);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, i);
        return new BundleHolder(bundle);
    }

    @Override
    public final Object[] newArray(int i) {
        return new BundleHolder[i];
    }
}
