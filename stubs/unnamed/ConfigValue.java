// Stand-in for Firebase Remote Config FetchConfigIpcResponse (status code, data, throttle end, metadata).
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;

public class ConfigValue implements Parcelable {
    public static final Parcelable.Creator<ConfigValue> CREATOR = new PayloadCreator();
    public final int statusCode;
    public final DataHolder data;
    public final long throttleEndTime;
    public final DataHolder metadata;

    public ConfigValue(int statusCode, DataHolder data, long throttleEndTime, DataHolder metadata) {
        this.statusCode = statusCode;
        this.data = data;
        this.throttleEndTime = throttleEndTime;
        this.metadata = metadata;
    }

    public int getStatusCode() { return statusCode; }

    public long getThrottleEndTime() { return throttleEndTime; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Throws instead of writing the fields, unlike the Play services class, which writes them
        // to the parcel.
        throw new UnsupportedOperationException("not written by the app");
    }
}
