// Stand-in for androidx.core.app.NotificationCompat (renamed): ContentBuilder = Builder, BigTextContent = BigTextStyle.
package unnamed;

import android.app.Notification;
import android.content.Context;

public class NotificationBuilders {

    /**
     * Unlike NotificationCompat's builder, this is the framework Notification.Builder itself.
     */
    public static class ContentBuilder extends Notification.Builder {
        public ContentBuilder(Context context) {
            super(context);
        }
    }

    public static class BigTextContent extends Notification.BigTextStyle {
        public BigTextContent setBigText(CharSequence text) {
            bigText(text);
            return this;
        }

        public BigTextContent setBigTitle(CharSequence title) {
            setBigContentTitle(title);
            return this;
        }
    }
}
