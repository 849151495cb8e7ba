/*
 * Rebuilds a ConfigValue from a Parcel by reading a tagged field list. The value from
 * ParcelReader.readHeader marks where the list ends, and each field's header int carries its id in
 * the low 16 bits. Ids 2 to 5 fill the type, payload, start time and metadata, and any other id is
 * skipped. A field that is absent keeps its default of zero or null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;

public final class PayloadCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {

		int headerSize = ParcelReader.readHeader(in);
		int type = 0;
		DataHolder datapayload = null;
		long startTime = 0;
		DataHolder metadata = null;

		while (in.dataPosition() < headerSize) {
			int header = in.readInt();
            int fieldCode = 0x0000FFFF & header;
            switch (fieldCode) {
                case 2:
                    type = ParcelReader.readInt(in, header);
                    break;
                case 3:
                    datapayload = ParcelReader.readParcelable(in, header,
                            DataHolder.CREATOR);
                    break;
                case 4:
                    startTime = ParcelReader.readLong(in, header);
                    break;
                case 5:
                    metadata = ParcelReader.readParcelable(in, header,
                            DataHolder.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(in, header);
            }
		}

		ParcelReader.finishHeader(in, headerSize);
		return new ConfigValue(type, datapayload, startTime, metadata);

	}

	@Override
	public final Object[] newArray(int size) {

		return new ConfigValue[size];
	}
}
