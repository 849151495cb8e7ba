// Stand-in for Firebase messaging RemoteMessage (with its Notification as NotificationContent).
package unnamed;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class PushMessage {
    private final String from;
    private final String messageId;
    private final Map<String, String> data;
    private final NotificationContent notification;

    public PushMessage(String from, String messageId, Map<String, String> data, NotificationContent notification) {
        this.from = from;
        this.messageId = messageId;
        this.data = data == null ? new HashMap<>() : new HashMap<>(data);
        this.notification = notification;
    }

    /** Builds a message from a bundle of string extras ("from", "google.message_id", the rest as data). */
    public PushMessage(Bundle extras) {
        // A bundle always gives a null notification here, whereas RemoteMessage builds one from
        // notification keys in the extras.
        this(extras.getString("from"), extras.getString("google.message_id"), toMap(extras), null);
    }

    private static Map<String, String> toMap(Bundle extras) {
        Map<String, String> map = new HashMap<>();
        for (String k : extras.keySet()) {
            // Any non-null extra besides these two keys becomes data through String.valueOf;
            // RemoteMessage keeps only String values and also drops from, message_type,
            // collapse_key and keys starting with google. or gcm.
            if (!k.equals("from") && !k.equals("google.message_id") && extras.get(k) != null) map.put(k, String.valueOf(extras.get(k)));
        }
        return map;
    }

    public String getFrom() { return from; }

    public String getMessageId() { return messageId; }

    public Map<String, String> getData() { return data; }

    public NotificationContent getNotificationContent() { return notification; }

    public static class NotificationContent {
        private final String title;
        private final String text;

        public NotificationContent(String title, String text) {
            this.title = title;
            this.text = text;
        }

        public String getTitle() { return title; }

        public String getText() { return text; }
    }
}
