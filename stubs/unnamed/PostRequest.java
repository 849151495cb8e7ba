// Stand-in for the Firebase measurement ConditionalUserPropertyParcel (renamed): app id, origin, name, value, times.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class PostRequest implements Parcelable {
    public static final Parcelable.Creator<PostRequest> CREATOR = new Parcelable.Creator<PostRequest>() {
        @Override
        public PostRequest createFromParcel(Parcel p) {
            PostRequest r = new PostRequest();
            r.appId = p.readString();
            r.origin = p.readString();
            r.name = p.readString();
            r.value = p.readString();
            r.creationTimestamp = p.readLong();
            r.active = p.readInt() != 0;
            return r;
        }

        @Override
        public PostRequest[] newArray(int size) { return new PostRequest[size]; }
    };
    /**
     * Only these six fields are parcelled in this stub; the measurement library's parcel also
     * carries trigger, timeout and expiry events.
     */
    public String appId, origin, name, value;
    public long creationTimestamp;
    public boolean active;

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeString(appId);
        p.writeString(origin);
        p.writeString(name);
        p.writeString(value);
        p.writeLong(creationTimestamp);
        p.writeInt(active ? 1 : 0);
    }
}
