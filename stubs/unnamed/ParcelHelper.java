// Stand-in for a library's parcel/string helpers used by ClipMeta: a boolean as an int, null as "".
package unnamed;

import android.os.Parcel;

public class ParcelHelper {
    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
