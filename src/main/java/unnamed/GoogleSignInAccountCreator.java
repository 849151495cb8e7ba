/*
 * Rebuilds a GoogleSignInAccount from a Parcel written as tagged fields. Fields are read in any
 * order until the recorded end, unknown ids are skipped and absent fields keep their defaults. The
 * twelve values are then passed to the account constructor.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public final class GoogleSignInAccountCreator implements Parcelable.Creator {
   /**
    * The array type must be GoogleSignInAccount[] so that typed array reads work.
    */
   public final Object[] newArray(int size) {
      return new GoogleSignInAccount[size];
   }

   public final Object createFromParcel(Parcel parcel) {
      // readHeader returns the position where this object's data ends, and the loop below reads
      // only up to it.
      int end = ParcelReader.readHeader(parcel);
      // A field missing from the parcel keeps 0, 0L or null here.
      int field1 = 0;
      String field2 = null;
      String field3 = null;
      String field4 = null;
      String field5 = null;
      Uri field6 = null;
      String field7 = null;
      long field8 = 0L;
      String field9 = null;
      ArrayList field10 = null;
      String field11 = null;
      String field12 = null;

      while(parcel.dataPosition() < end) {
         int header = parcel.readInt();
         // The low 16 bits of the header hold the field id
         switch(0xffff & header) {
         case 1:
            field1 = ParcelReader.readInt(parcel, header);
            break;
         case 2:
            field2 = ParcelReader.readString(parcel, header);
            break;
         case 3:
            field3 = ParcelReader.readString(parcel, header);
            break;
         case 4:
            field4 = ParcelReader.readString(parcel, header);
            break;
         case 5:
            field5 = ParcelReader.readString(parcel, header);
            break;
         case 6:
            field6 = ParcelReader.readParcelable(parcel, header, Uri.CREATOR);
            break;
         case 7:
            field7 = ParcelReader.readString(parcel, header);
            break;
         case 8:
            field8 = ParcelReader.readLong(parcel, header);
            break;
         case 9:
            field9 = ParcelReader.readString(parcel, header);
            break;
         case 10:
            field10 = ParcelReader.readTypedList(parcel, header, Scope.CREATOR);
            break;
         case 11:
            field11 = ParcelReader.readString(parcel, header);
            break;
         case 12:
            field12 = ParcelReader.readString(parcel, header);
            break;
         // Unknown ids are skipped by their length, so a parcel carrying extra fields can still be
         // read.
         default:
            ParcelReader.skipField(parcel, header);
         }
      }

      // Checks that reading stopped exactly at the end position given by the header.
      ParcelReader.checkEnd(parcel, end);
      // The constructor arguments follow field ids 1 through 12 in order.
      return new GoogleSignInAccount(field1, field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12);
   }
}
