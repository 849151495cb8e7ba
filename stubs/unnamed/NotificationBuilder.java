// Stand-in for androidx.core.app.NotificationCompat (renamed), Builder riding on android.app.Notification.Builder.
package unnamed;

import android.app.Notification;
import android.content.Context;

public class NotificationBuilder {

    public static class Builder extends Notification.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
