// Stand-in for Play services SafeParcelWriter (renamed): each field is a header int (0xffff0000 | id), its size, then the value.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelWriter {
    private static int begin(Parcel p, int id) {
        p.writeInt(0xFFFF0000 | id);
        p.writeInt(0);
        return p.dataPosition();
    }

    public static void finishObjectHeader(Parcel p, int start) {
        int end = p.dataPosition();
        p.setDataPosition(start - 4);
        p.writeInt(end - start);
        p.setDataPosition(end);
    }

    public static int beginObjectHeader(Parcel p) { return begin(p, 20293); }

    public static void writeInt(Parcel p, int id, int v) { int s = begin(p, id); p.writeInt(v); finishObjectHeader(p, s); }

    public static void writeLong(Parcel p, int id, long v) { int s = begin(p, id); p.writeLong(v); finishObjectHeader(p, s); }

    public static void writeBoolean(Parcel p, int id, boolean v) { writeInt(p, id, v ? 1 : 0); }

    public static void writeString(Parcel p, int id, String v, boolean writeNull) {
        if (v == null && !writeNull) return;
        int s = begin(p, id);
        p.writeString(v);
        finishObjectHeader(p, s);
    }

    public static void writeParcelable(Parcel p, int id, Parcelable v, int flags) {
        if (v == null) return;
        int s = begin(p, id);
        v.writeToParcel(p, flags);
        finishObjectHeader(p, s);
    }

    /** Writes a nullable number as a long or double field; nothing when null. */
    static void writeNumber(Parcel p, int id, Number v) {
        if (v == null) return;
        int s = begin(p, id);
        if (v instanceof Long) p.writeLong(v.longValue()); else if (v instanceof Float) p.writeFloat(v.floatValue()); else p.writeDouble(v.doubleValue());
        finishObjectHeader(p, s);
    }

    /** A list of strings or of parcelables (as read by iu0.c); nothing when null. */
    static void writeList(Parcel p, int id, java.util.List<?> list) {
        if (list == null) return;
        int s = begin(p, id);
        if (!list.isEmpty() && list.get(0) instanceof Parcelable) p.writeTypedList((java.util.List<Parcelable>) list); else p.writeStringList((java.util.List<String>) list);
        finishObjectHeader(p, s);
    }
}
