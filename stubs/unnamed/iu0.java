// Stand-in for Play services SafeParcelReader (obfuscated): reads what ParcelWriter/ku0 write.
// a = validateObjectHeader / createParcelable, l = createString, h = readLong, g = readInt, c = string / typed list, e = skip, d = check end.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class iu0 {
    static int size(Parcel p, int header) {
        return (header & 0xFFFF0000) != 0xFFFF0000 ? header >>> 16 : p.readInt();
    }

    public static int a(Parcel p) {
        int header = p.readInt();
        int size = size(p, header);
        // Throws IllegalArgumentException where SafeParcelReader throws its ParseException, and
        // skips its check that the object's end lies inside the parcel.
        if ((header & 0xFFFF) != 20293) throw new IllegalArgumentException("Expected object header");
        return p.dataPosition() + size;
    }

    public static String l(Parcel p, int header) {
        int size = size(p, header), pos = p.dataPosition();
        if (size == 0) return null;
        String s = p.readString();
        p.setDataPosition(pos + size);
        return s;
    }

    /**
     * The size is read but not checked, while SafeParcelReader rejects a field that is not 8 bytes
     * (4 for g).
     */
    public static long h(Parcel p, int header) { size(p, header); return p.readLong(); }

    public static int g(Parcel p, int header) { size(p, header); return p.readInt(); }

    public static <T> T a(Parcel p, int header, Parcelable.Creator<T> creator) {
        int size = size(p, header), pos = p.dataPosition();
        if (size == 0) return null;
        T t = creator.createFromParcel(p);
        p.setDataPosition(pos + size);
        return t;
    }

    public static ArrayList<String> c(Parcel p, int header) {
        int size = size(p, header), pos = p.dataPosition();
        if (size == 0) return null;
        ArrayList<String> list = p.createStringArrayList();
        p.setDataPosition(pos + size);
        return list;
    }

    public static <T> ArrayList<T> c(Parcel p, int header, Parcelable.Creator<T> creator) {
        int size = size(p, header), pos = p.dataPosition();
        if (size == 0) return null;
        ArrayList<T> list = p.createTypedArrayList(creator);
        p.setDataPosition(pos + size);
        return list;
    }

    public static void e(Parcel p, int header) { int size = size(p, header); p.setDataPosition(p.dataPosition() + size); }

    public static void d(Parcel p, int end) {
        if (p.dataPosition() != end) throw new IllegalArgumentException("Overread allowed size end=" + end);
    }
}
