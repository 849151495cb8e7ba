// Stand-in for the Firebase Remote Config FetchConfigIpcRequest (renamed): what a fetch asks for; DataRecordCreator reads it back.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;

import java.util.ArrayList;
import java.util.List;

public class DataRecord implements Parcelable {
    public static final Parcelable.Creator<DataRecord> CREATOR = new DataRecordCreator();
    public final String packageName, appInstanceId, gmpAppId, appInstanceIdToken;
    public final long cacheExpiration;
    public final DataHolder customVariables;
    public final List<String> experiments;
    public final int sdkVersion, activityCount, tokenStatus;
    public final List<ParcelItem> items;

    public DataRecord(String packageName, long cacheExpiration, DataHolder customVariables, String appInstanceId, String gmpAppId,
            String appInstanceIdToken, List<String> experiments, int sdkVersion, List<ParcelItem> items, int activityCount, int tokenStatus) {
        this.packageName = packageName;
        this.cacheExpiration = cacheExpiration;
        this.customVariables = customVariables;
        this.appInstanceId = appInstanceId;
        this.gmpAppId = gmpAppId;
        this.appInstanceIdToken = appInstanceIdToken;
        this.experiments = experiments;
        this.sdkVersion = sdkVersion;
        this.items = items;
        this.activityCount = activityCount;
        this.tokenStatus = tokenStatus;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        int h = ParcelWriter.beginObjectHeader(p);
        ParcelWriter.writeString(p, 2, packageName, false);
        ParcelWriter.writeLong(p, 3, cacheExpiration);
        ParcelWriter.writeParcelable(p, 4, customVariables, flags);
        ParcelWriter.writeString(p, 5, appInstanceId, false);
        ParcelWriter.writeString(p, 6, gmpAppId, false);
        ParcelWriter.writeString(p, 7, appInstanceIdToken, false);
        ParcelWriter.writeList(p, 8, experiments == null ? null : new ArrayList<>(experiments));
        ParcelWriter.writeInt(p, 9, sdkVersion);
        ParcelWriter.writeList(p, 10, items);
        ParcelWriter.writeInt(p, 11, activityCount);
        ParcelWriter.writeInt(p, 12, tokenStatus);
        ParcelWriter.finishObjectHeader(p, h);
    }
}
