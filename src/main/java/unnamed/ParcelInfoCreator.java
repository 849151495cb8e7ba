/*
 * Rebuilds a NotificationInfo from a parcel by reading tagged fields until the end position
 * returned by validateObjectHeader. Each field's id sits in the low 16 bits of its header: ids 1
 * to 4 fill the two ints, the PendingIntent and the text, in the order the constructor takes them,
 * and any other id is skipped.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for NotificationInfo objects.
 */
public final class ParcelInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        // Fields absent from the parcel keep these defaults, so a parcel holding only field 4
        // yields NotificationInfo(0, 0, null, text).
        PendingIntent intent = null;
        String text = null;
        int firstInt = 0;
        int secondInt = 0;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (header & 0xffff) {
                case 1:
                    firstInt = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    secondInt = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    intent = ParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                case 4:
                    text = ParcelReader.createString(parcel, header);
                    break;
                default:
                    ParcelReader.skip(parcel, header);
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new NotificationInfo(firstInt, secondInt, intent, text);
    }

    @Override
    public final Object[] newArray(int size) {
        return new NotificationInfo[size];
    }
}
