// Stand-in for Play services SafeParcelReader: reads fields written as (size << 16 | id) headers.
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ParcelReader {
    public static int readSize(Parcel p, int header) {
        return (header & 0xffff0000) != 0xffff0000 ? (header >> 16) & 0xffff : p.readInt();
    }

    /** Reads the object header and returns the end position of the object. */
    public static int validateObjectHeader(Parcel p) {
        int header = p.readInt();
        int size = readSize(p, header);
        int start = p.dataPosition();
        if ((header & 0xffff) != 0x4f45 || size < 0 || start + size > p.dataSize()) {
            // The library throws its own ParseException, a RuntimeException, here; this stub
            // throws IllegalArgumentException.
            throw new IllegalArgumentException("Bad object header " + Integer.toHexString(header));
        }
        return start + size;
    }

    public static int readHeader(Parcel p) { return validateObjectHeader(p); }

    public static void finishHeader(Parcel p, int end) { ensureAtEnd(p, end); }

    public static void checkEnd(Parcel p, int end) { ensureAtEnd(p, end); }

    public static void ensureAtEnd(Parcel p, int end) {
        // Again IllegalArgumentException where the library throws ParseException.
        if (p.dataPosition() != end) throw new IllegalArgumentException("Overread allowed size end=" + end);
    }

    public static void skipUnknownField(Parcel p, int header) { p.setDataPosition(p.dataPosition() + readSize(p, header)); }

    public static void skip(Parcel p, int header) { skipUnknownField(p, header); }

    public static void skipField(Parcel p, int header) { skipUnknownField(p, header); }

    /**
     * The size is read but not checked; the library throws ParseException unless it is 4.
     */
    public static int readInt(Parcel p, int header) { readSize(p, header); return p.readInt(); }

    /**
     * Likewise no check that the size is 8.
     */
    public static long readLong(Parcel p, int header) { readSize(p, header); return p.readLong(); }

    public static boolean readBoolean(Parcel p, int header) { return readInt(p, header) != 0; }

    public static String createString(Parcel p, int header) {
        int size = readSize(p, header), pos = p.dataPosition();
        if (size == 0) return null;
        String s = p.readString();
        p.setDataPosition(pos + size);
        return s;
    }

    public static String readString(Parcel p, int header) { return createString(p, header); }

    public static Bundle createBundle(Parcel p, int header) {
        int size = readSize(p, header), pos = p.dataPosition();
        if (size == 0) return null;
        Bundle b = p.readBundle(ParcelReader.class.getClassLoader());
        p.setDataPosition(pos + size);
        return b;
    }

    public static <T extends Parcelable> T createParcelable(Parcel p, int header, Parcelable.Creator<T> creator) {
        int size = readSize(p, header), pos = p.dataPosition();
        if (size == 0) return null;
        T t = creator.createFromParcel(p);
        p.setDataPosition(pos + size);
        return t;
    }

    public static <T extends Parcelable> T readParcelable(Parcel p, int header, Parcelable.Creator<T> creator) {
        return createParcelable(p, header, creator);
    }

    public static <T> ArrayList<T> readTypedList(Parcel p, int header, Parcelable.Creator<T> creator) {
        int size = readSize(p, header), pos = p.dataPosition();
        if (size == 0) return null;
        ArrayList<T> list = p.createTypedArrayList(creator);
        p.setDataPosition(pos + size);
        return list;
    }
}
