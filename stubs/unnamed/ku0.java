// Stand-in for Play services SafeParcelWriter (obfuscated): a = begin header / write field, b = writeInt, c = finish header.
package unnamed;

import android.os.Parcel;

public final class ku0 {
    public static int a(Parcel p) { return ParcelWriter.beginObjectHeader(p); }
    public static void b(Parcel p, int id, int v) { ParcelWriter.writeInt(p, id, v); }
    public static void a(Parcel p, int id, String v, boolean writeNull) { ParcelWriter.writeString(p, id, v, writeNull); }
    public static void a(Parcel p, int id, long v) { ParcelWriter.writeLong(p, id, v); }
    /**
     * writeNull is dropped here and for Float and Double; SafeParcelWriter writes a null as an
     * empty field only when it is set.
     */
    public static void a(Parcel p, int id, Long v, boolean writeNull) { ParcelWriter.writeNumber(p, id, v); }
    public static void a(Parcel p, int id, Float v, boolean writeNull) { ParcelWriter.writeNumber(p, id, v); }
    public static void a(Parcel p, int id, Double v, boolean writeNull) { ParcelWriter.writeNumber(p, id, v); }
    public static void c(Parcel p, int start) { ParcelWriter.finishObjectHeader(p, start); }
}
