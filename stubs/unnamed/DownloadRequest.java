// Stand-in for the Firebase measurement EventParcel (renamed): an event name, its origin, time and parameters.
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class DownloadRequest implements Parcelable {
    public String name, origin;
    public Bundle params;
    public long timestamp;

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeString(name);
        p.writeBundle(params);
        p.writeString(origin);
        p.writeLong(timestamp);
    }
}
