// Stand-in for Play services binder parcel helpers (renamed zzc): nullable parcelables, booleans, binders and maps.
package unnamed;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public final class ParcelReader2 {
    public static void writeParcelable(Parcel p, Parcelable v) {
        if (v == null) {
            p.writeInt(0);
        } else {
            p.writeInt(1);
            v.writeToParcel(p, 0);
        }
    }

    public static <T> T readParcelable(Parcel p, Parcelable.Creator<T> creator) {
        return p.readInt() == 0 ? null : creator.createFromParcel(p);
    }

    public static void writeBoolean(Parcel p, boolean v) { p.writeInt(v ? 1 : 0); }

    public static void write(Parcel p, IInterface v) { p.writeStrongBinder(v == null ? null : v.asBinder()); }

    public static void write(Parcel p, Parcelable v) { writeParcelable(p, v); }

    public static HashMap readValue(Parcel p) { return p.readHashMap(ParcelReader2.class.getClassLoader()); }
}
