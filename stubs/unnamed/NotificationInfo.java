// Stand-in for Play services ConnectionResult as read from a parcel (version, status code, resolution, message).
package unnamed;

import android.app.PendingIntent;

public class NotificationInfo {
    public final int versionCode;
    public final int statusCode;
    public final PendingIntent resolution;
    public final String message;

    public NotificationInfo(int versionCode, int statusCode, PendingIntent resolution, String message) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.resolution = resolution;
        this.message = message;
    }

    public boolean isSuccess() { return statusCode == 0; }
}
