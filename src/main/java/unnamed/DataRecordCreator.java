/*
 * Rebuilds a DataRecord from a Parcel. It reads tagged fields in whatever order they were written,
 * keeps each in a local slot chosen by its id, and then passes every slot to the DataRecord
 * constructor at once. Ids it does not recognise are handed off without being stored. Any field
 * missing from the parcel keeps its default of null or 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;

import java.util.ArrayList;

public final class DataRecordCreator implements Parcelable.Creator<DataRecord> {
    @Override
    public final DataRecord createFromParcel(Parcel parcel) {
        int validateObjectHeader = iu0.a(parcel);
        DataHolder dataHolder = null;
        ArrayList<String> arrayList = null;
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        long j = 0;
        int i = 0;
        ArrayList arrayList2 = null;
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        // The value from iu0.a(parcel) serves as the end position, and reading stops once the
        // parcel cursor reaches it.
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch (0xffff & readHeader) {
                case 2:
                    str = iu0.l(parcel, readHeader);
                    break;
                case 3:
                    j = iu0.h(parcel, readHeader);
                    break;
                case 4:
                    dataHolder = iu0.a(parcel, readHeader, DataHolder.CREATOR);
                    break;
                case 5:
                    str2 = iu0.l(parcel, readHeader);
                    break;
                case 6:
                    str3 = iu0.l(parcel, readHeader);
                    break;
                case 7:
                    str4 = iu0.l(parcel, readHeader);
                    break;
                case 8:
                    arrayList = iu0.c(parcel, readHeader);
                    break;
                case 9:
                    i = iu0.g(parcel, readHeader);
                    break;
                case 10:
                    arrayList2 = iu0.c(parcel, readHeader, ParcelItem.CREATOR);
                    break;
                case 11:
                    i4 = iu0.g(parcel, readHeader);
                    break;
                case 12:
                    i3 = iu0.g(parcel, readHeader);
                    break;
                // Unrecognised ids, such as 1 or 13, go to iu0.e instead of into any local slot.
                default:
                    iu0.e(parcel, readHeader);
                    break;
            }
        }
        iu0.d(parcel, validateObjectHeader);
        // Argument order differs from id order: the value read for id 11 comes before the value
        // read for id 12.
        return new DataRecord(str, j, dataHolder, str2, str3, str4, arrayList, i, arrayList2, i4, i3);
    }

    @Override
    public final DataRecord[] newArray(int i) {
        return new DataRecord[i];
    }
}
