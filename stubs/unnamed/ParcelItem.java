// Stand-in for a Play services SafeParcelable list element (renamed) read by DataRecordCreator: a key and a value.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelItem implements Parcelable {
    public static final Parcelable.Creator<ParcelItem> CREATOR = new Parcelable.Creator<ParcelItem>() {
        @Override
        public ParcelItem createFromParcel(Parcel p) { return new ParcelItem(p.readString(), p.readString()); }

        @Override
        public ParcelItem[] newArray(int size) { return new ParcelItem[size]; }
    };
    public final String key, value;

    public ParcelItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeString(key);
        p.writeString(value);
    }
}
