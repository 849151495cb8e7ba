// Stand-in for the Firebase measurement UserAttributeParcel creator (obfuscated): reads what UserAttribute.writeToParcel writes.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class k11 implements Parcelable.Creator<UserAttribute> {
    @Override
    public UserAttribute createFromParcel(Parcel p) {
        int end = iu0.a(p), type = 0;
        String name = null, string = null, origin = null;
        long timestamp = 0;
        Long longValue = null;
        Float floatValue = null;
        Double doubleValue = null;
        while (p.dataPosition() < end) {
            int header = p.readInt();
            switch (header & 0xFFFF) {
                case 1: type = iu0.g(p, header); break;
                case 2: name = iu0.l(p, header); break;
                case 3: timestamp = iu0.h(p, header); break;
                // Cases 4, 5 and 8 always read a value, while SafeParcelReader's object readers
                // give null for a zero-size field.
                case 4: longValue = iu0.h(p, header); break;
                case 5: iu0.size(p, header); floatValue = p.readFloat(); break;
                case 6: string = iu0.l(p, header); break;
                case 7: origin = iu0.l(p, header); break;
                case 8: iu0.size(p, header); doubleValue = p.readDouble(); break;
                default: iu0.e(p, header);
            }
        }
        iu0.d(p, end);
        return new UserAttribute(type, name, timestamp, longValue, floatValue, string, origin, doubleValue);
    }

    @Override
    public UserAttribute[] newArray(int size) { return new UserAttribute[size]; }
}
