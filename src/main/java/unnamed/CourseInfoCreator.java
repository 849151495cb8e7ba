/*
 * Rebuilds a CachedDataParcel from a parcel by reading tagged fields until the end position from
 * validateObjectHeader. The low 16 bits of each header give the field id. Ids 2 through 16 map to
 * strings, longs, booleans and one int, while id 1 and any unknown id are skipped. The constructor
 * receives the values in ascending id order, from field 2 first to field 16 last.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates {@code CachedDataParcel} from {@code Parcel}s.
 */
public final class CourseInfoCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = ParcelReader.validateObjectHeader(parcel);
    long firstLong = 0L;
    long secondLong = 0L;
    long thirdLong = 0L;
    long fourthLong = 0L;
    String firstText = null;
    String secondText = null;
    String thirdText = null;
    String fourthText = null;
    String fifthText = null;
    String sixthText = null;
    // Fields missing from the parcel keep these defaults: zero for the longs and the int, null for
    // the strings, true for the first and third flags, false for the second, and Integer.MIN_VALUE
    // widened to a long for field 11.
    long fifthLong = -2147483648L;
    boolean firstFlag = true;
    boolean secondFlag = false;
    int intValue = 0;
    boolean thirdFlag = true;
    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      // A repeated id overwrites the earlier value, so the last occurrence wins.
      switch (0xFFFF & header) {
        case 2:
          firstText = ParcelReader.createString(parcel, header);
          break;
        case 3:
          secondText = ParcelReader.createString(parcel, header);
          break;
        case 4:
          thirdText = ParcelReader.createString(parcel, header);
          break;
        case 5:
          fourthText = ParcelReader.createString(parcel, header);
          break;
        case 6:
          firstLong = ParcelReader.readLong(parcel, header);
          break;
        case 7:
          secondLong = ParcelReader.readLong(parcel, header);
          break;
        case 8:
          fifthText = ParcelReader.createString(parcel, header);
          break;
        case 9:
          firstFlag = ParcelReader.readBoolean(parcel, header);
          break;
        case 10:
          secondFlag = ParcelReader.readBoolean(parcel, header);
          break;
        case 11:
          fifthLong = ParcelReader.readLong(parcel, header);
          break;
        case 12:
          sixthText = ParcelReader.createString(parcel, header);
          break;
        case 13:
          thirdLong = ParcelReader.readLong(parcel, header);
          break;
        case 14:
          fourthLong = ParcelReader.readLong(parcel, header);
          break;
        case 15:
          intValue = ParcelReader.readInt(parcel, header);
          break;
        case 16:
          thirdFlag = ParcelReader.readBoolean(parcel, header);
          break;
        default:
          ParcelReader.skip(parcel, header);
      }
    }

    // Called with the same end bound once the loop has consumed every field before it.
    ParcelReader.ensureAtEnd(parcel, end);

    return new CachedDataParcel(
        firstText,
        secondText,
        thirdText,
        fourthText,
        firstLong,
        secondLong,
        fifthText,
        firstFlag,
        secondFlag,
        fifthLong,
        sixthText,
        thirdLong,
        fourthLong,
        intValue,
        thirdFlag);
  }

  @Override
  public final Object[] newArray(int size) {
    return new CachedDataParcel[size];
  }
}
