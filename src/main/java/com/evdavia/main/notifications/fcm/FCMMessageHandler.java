/*
 * Turns incoming Firebase messages into Android notifications, stored welcome text, or activity
 * launches. onMessageReceived first gives each message a new notificationId from the clock, then
 * routes on the data map. Messages without a "payload" key show a plain or home notification, or
 * store welcome text in ApiConstants. Payloads mentioning "androidDownTime" may open an activity
 * directly, and payloads mentioning "ntype" show a home notification. All other payloads are
 * decoded by parsePushPayload into the pushResponse field before a rich notification is built.
 * Each show method has a pre-Oreo form and a channel form, chosen by SDK level, and they share the
 * static notificationId and the IntentKeys flags.
 */
package com.evdavia.main.notifications.fcm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.evdavia.main.activities.HomeScreenActivity;
import com.evdavia.main.activities.PushRedirectionActivity;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.PushNotificationResponse;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiKeyDecryptor;
import unnamed.IntentKeys;
import unnamed.NotificationBuilders;
import unnamed.PushMessage;

public class FCMMessageHandler extends FirebaseMessagingService {
    /**
     * Static and reassigned on every message in onMessageReceived, so it serves both as the
     * notify() id and as the request code of the push PendingIntents; parsePushPayload also copies
     * it into the response it builds.
     */
    public static int notificationId = 435345;
    /**
     * Set by onMessageReceived from parsePushPayload just before showPushNotification or
     * showPushNotificationWithChannel runs; those read its element type and attach it to the tap
     * intent under "Push", so they need it to be non-null.
     */
    public PushNotificationResponse pushResponse;

    /**
     * Reads the data map's "payload" JSON and decrypts its inner "payload" string with the app's
     * API key. It strips quotes and backslashes and splits the result on "/", so segments 2 to 5
     * become the company, school, school code and standard ids. Any failure, including a missing
     * JSON key or fewer than six segments, is printed and yields null.
     */
    public final PushNotificationResponse parsePushPayload(Map<String, String> data) {
        PushNotificationResponse pushnotificationResponse;
        try {
            String payload = data.get("payload");
            JSONObject obj = new JSONObject(payload);
            ApiKeyDecryptor apiKeyDencrypter = new ApiKeyDecryptor(SMUDEUtils.getApikey());
            String elementKey = apiKeyDencrypter.decrypt(obj.getString("payload"));
            // A decrypted value wrapped in quotes, such as "x/y/c1/s1/k1/t1", loses the quotes
            // here and then splits so that companyId is c1 and standardId is t1.
            elementKey = elementKey.replace("\"", "");
            elementKey = elementKey.replace("\\", "");
            String[] splitterkey = elementKey.split("/");
            String companyId;
            String schoolId;
            String schoolCode;
            String standardId;

            boolean fileExists1 = false, encFileExists = false;
            // Segments 0 and 1 are skipped; a split with fewer than six parts throws
            // ArrayIndexOutOfBoundsException, which the catch below turns into a null result.
            companyId = splitterkey[2];
            schoolId = splitterkey[3];
            schoolCode = splitterkey[4];
            standardId = splitterkey[5];

            // Each flag becomes true only when its key's text appears in the JSON and its value
            // equals "1" ignoring case; otherwise it stays false.
            if (obj.toString().contains("fileexists") && obj.getString("fileexists").equalsIgnoreCase("1")) {
                fileExists1 = true;
            }
            if (obj.toString().contains("encfileexists") && obj.getString("encfileexists").equalsIgnoreCase("1")) {
                encFileExists = true;
            }

            // Each of these keys must be present, or get throws JSONException and the method
            // returns null; the current notificationId is stored with the response.
            pushnotificationResponse = new PushNotificationResponse(obj.get("title").toString(), obj.get("message").toString(),
                    companyId, schoolId, schoolCode, standardId, obj.get("elementtype").toString(), obj.get("smallicon").toString(),
                    obj.get("largeicon").toString(), obj.get("type").toString(),obj.get("action").toString(),
                    obj.get("sound").toString(), obj.get("entitytype").toString(),fileExists1, encFileExists, notificationId);
            return pushnotificationResponse;
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }

        return null;
    }

    /**
     * Shows a notification built from Firebase's notification block on devices below Oreo; tapping
     * it opens HomeScreenActivity with the title and text as extras.
     */
    public final void showNotification(PushMessage.NotificationContent body) {

        Intent notificationIntent = new Intent(SMUDEApp.getInstance(), HomeScreenActivity.class);
        notificationIntent.putExtra("notify_title", body.getTitle());
        notificationIntent.putExtra("notify_message", body.getText());
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_CANCEL_CURRENT means each new call cancels the PendingIntent
        // held by an earlier notification built the same way and issues a new one with the current
        // extras.
        PendingIntent contentIntent = PendingIntent.getActivity(SMUDEApp.getInstance(), 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        if (body != null) {
            Context context = getBaseContext();
            NotificationBuilders.ContentBuilder m = new NotificationBuilders.ContentBuilder(context);
            if (body.getTitle() != null) {
                m.setContentTitle(body.getTitle());
            }
            m.setSmallIcon(R.drawable.notify_icon);
            m.setContentText(body.getText());
            m.setGroup("group_notification");
            m.setGroupSummary(true);
            m.setAutoCancel(true);
            m.setContentIntent(contentIntent);
            m.setDefaults(Notification.DEFAULT_ALL);
            m.setDefaults(Notification.DEFAULT_SOUND);
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Uses the id assigned in onMessageReceived, so a notification from a later message is
            // posted beside this one rather than replacing it, unless the two ids are equal.
            mNotificationManager.notify(notificationId, m.build());
        } else {
            Log.d("SMUDE", "Notification is null");
        }

    }

    /**
     * Oreo-and-later form of showNotification with the same content, posted to channel
     * "channel-01", which is created first because Android O and later need a channel for every
     * notification.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public final void showNotificationWithChannel(PushMessage.NotificationContent body) {

        Intent notificationIntent = new Intent(SMUDEApp.getInstance(), HomeScreenActivity.class);
        notificationIntent.putExtra("notify_title", body.getTitle());
        notificationIntent.putExtra("notify_message", body.getText());
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(SMUDEApp.getInstance(), 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        if (body != null) {
            Context context = getBaseContext();
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String channelId = "channel-01";
            String channelName = "Channel Name";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            // Creating a channel whose id already exists does not duplicate it, so repeating this
            // on every message is harmless; the system keeps the importance from the first
            // creation.
            NotificationChannel mChannel = new NotificationChannel(
                    channelId, channelName, importance);
            mNotificationManager.createNotificationChannel(mChannel);
            NotificationBuilders.ContentBuilder m = new NotificationBuilders.ContentBuilder(context);
            if (body.getTitle() != null) {
                m.setContentTitle(body.getTitle());
            }
            m.setSmallIcon(R.drawable.notify_icon);
            m.setChannelId(channelId);
            m.setContentText(body.getText());
            m.setGroup("group_notification");
            m.setGroupSummary(true);
            m.setAutoCancel(true);
            m.setContentIntent(contentIntent);
            m.setDefaults(Notification.DEFAULT_ALL);
            m.setDefaults(Notification.DEFAULT_SOUND);
            mNotificationManager.notify(notificationId, m.build());
        } else {
            Log.d("SMUDE", "Notification is null");
        }

    }

    /**
     * Oreo-and-later rich notification for a decoded push: a tap or the action button opens
     * PushRedirectionActivity carrying pushResponse. Nothing is shown while
     * IntentKeys.noPayloadReceived is true; onMessageReceived clears that flag before calling
     * here.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public final void showPushNotificationWithChannel(String title, String message) {
        if(IntentKeys.noPayloadReceived){
            Log.d("Message","All conditions are true");
        }else {
            // These static IntentKeys flags are set before the notification is posted, for other
            // screens to read.
            IntentKeys.pushNotificationShown = true;
            IntentKeys.pushRedirectPending = true;
            Intent notificationIntent = new Intent(SMUDEApp.getInstance(), PushRedirectionActivity.class);
            notificationIntent.putExtra("notify_title", title);
            notificationIntent.putExtra("notify_message", message);
            notificationIntent.putExtra("Push", pushResponse);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Using notificationId as the request code gives each push its own PendingIntent, so
            // FLAG_UPDATE_CURRENT only refreshes one with the same id, and earlier notifications
            // keep their own "Push" extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(SMUDEApp.getInstance(), notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            Context context = getBaseContext();
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String channelId = "channel-01";
            String channelName = "Channel Name";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(
                    channelId, channelName, importance);
            mNotificationManager.createNotificationChannel(mChannel);
            NotificationBuilders.ContentBuilder mBuilder = new NotificationBuilders.ContentBuilder(context);
            mBuilder.setSmallIcon(R.drawable.push_icon);
            mBuilder.setChannelId(channelId);
            mBuilder.setColor(context.getResources().getColor(R.color.theme_color));
            mBuilder.setPriority(2);
            mBuilder.setAutoCancel(true);
            mBuilder.setGroup("group_notification");
            mBuilder.setGroupSummary(true);
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
            NotificationBuilders.BigTextContent bigTextNotification = new NotificationBuilders.BigTextContent();
            bigTextNotification.setBigText(message);
            bigTextNotification.setBigTitle(title);
            mBuilder.setStyle(bigTextNotification);
            // Element type "quiz", in any case, gets an "Attempt" action and every other type gets
            // "View"; both fire the same PendingIntent as a tap.
            if (pushResponse.getElementType().equalsIgnoreCase("quiz")) {
                mBuilder.addAction(R.drawable.quiz_noti, "Attempt", pendingIntent);
            } else {
                mBuilder.addAction(R.drawable.view, "View", pendingIntent);
            }

            String content = message;
            // The collapsed text is at most the first 20 characters plus "...", and the ellipsis
            // is added even to short text: "Hello" shows as "Hello...", while a 25-character
            // message shows its first 20 characters then "...". The full message stays in the
            // big-text style.
            if (message.length() >= 20) {
                content = message.substring(0, 20);
            }
            content = content + "...";
            mBuilder.setContentText(content);
            mBuilder.setContentIntent(pendingIntent);
            mNotificationManager.notify(notificationId, mBuilder.build());

        }
    }

    /**
     * Pre-Oreo counterpart of showPushNotificationWithChannel, with the same gate, flags, intent,
     * action and truncation but no channel.
     */
    public final void showPushNotification(String title, String message) {

        if(IntentKeys.noPayloadReceived){
            Log.d("Message","All conditions are true");
        }else {
            IntentKeys.pushNotificationShown = true;
            IntentKeys.pushRedirectPending = true;
            Intent notificationIntent = new Intent(SMUDEApp.getInstance(), PushRedirectionActivity.class);
            notificationIntent.putExtra("notify_title", title);
            notificationIntent.putExtra("notify_message", message);
            notificationIntent.putExtra("Push", pushResponse);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Same request-code scheme as the channel form: one PendingIntent per notificationId.
            PendingIntent pendingIntent = PendingIntent.getActivity(SMUDEApp.getInstance(), notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Context context = getBaseContext();
            NotificationBuilders.ContentBuilder mBuilder = new NotificationBuilders.ContentBuilder(context);
            mBuilder.setSmallIcon(R.drawable.push_icon);
            mBuilder.setColor(context.getResources().getColor(R.color.theme_color));
            mBuilder.setPriority(2);
            mBuilder.setAutoCancel(true);
            mBuilder.setGroup("group_notification");
            mBuilder.setGroupSummary(true);
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
            NotificationBuilders.BigTextContent bigTextNotification = new NotificationBuilders.BigTextContent();
            bigTextNotification.setBigText(message);
            bigTextNotification.setBigTitle(title);
            mBuilder.setStyle(bigTextNotification);
            if (pushResponse.getElementType().equalsIgnoreCase("quiz")) {
                mBuilder.addAction(R.drawable.quiz_noti, "Attempt", pendingIntent);
            } else {
                mBuilder.addAction(R.drawable.view, "View", pendingIntent);
            }

            String content = message;
            if (message.length() >= 20) {
                content = message.substring(0, 20);
            }
            content = content + "...";
            mBuilder.setContentText(content);

            mBuilder.setContentIntent(pendingIntent);
            NotificationManager mnotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mnotificationManager.notify(notificationId, mBuilder.build());
       }
    }

    /**
     * Pre-Oreo notification for messages that are not decoded pushes: it sets a title and
     * truncated text and opens HomeScreenActivity. Unlike the push methods, it ignores
     * IntentKeys.noPayloadReceived and does not read pushResponse.
     */
    public final void showHomeNotification(String title, String message) {

        Intent notificationIntent = new Intent(SMUDEApp.getInstance(), HomeScreenActivity.class);
        notificationIntent.putExtra("notify_title", title);
        notificationIntent.putExtra("notify_message", message);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Shares request code 0 and the HomeScreenActivity target with showNotification, so each
        // of these home or plain notifications cancels the PendingIntent held by the one before
        // it.
        PendingIntent contentIntent = PendingIntent.getActivity(SMUDEApp.getInstance(), 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Context context = getBaseContext();
        NotificationBuilders.ContentBuilder mBuilder = new NotificationBuilders.ContentBuilder(context);
        mBuilder.setSmallIcon(R.drawable.push_icon);
        mBuilder.setContentTitle(title);
        mBuilder.setColor(context.getResources().getColor(R.color.theme_color));

        String content = message;
        if (message.length() >= 20) {
            content = message.substring(0, 20);
        }
        content = content + "...";
        mBuilder.setContentText(content);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setGroup("group_notification");
        mBuilder.setGroupSummary(true);
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        NotificationManager mnotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mnotificationManager.notify(notificationId, mBuilder.build());
    }

    /**
     * Oreo-and-later counterpart of showHomeNotification, which creates "channel-01" before
     * posting to it.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public final void showHomeNotificationWithChannel(String title, String message) {

        Intent notificationIntent = new Intent(SMUDEApp.getInstance(), HomeScreenActivity.class);
        notificationIntent.putExtra("notify_title", title);
        notificationIntent.putExtra("notify_message", message);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent contentIntent = PendingIntent.getActivity(SMUDEApp.getInstance(), 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Context context = getBaseContext();

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = "channel-01";
        String channelName = "Channel Name";
        int importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel mChannel = new NotificationChannel(
                channelId, channelName, importance);
        mNotificationManager.createNotificationChannel(mChannel);

        NotificationBuilders.ContentBuilder mBuilder = new NotificationBuilders.ContentBuilder(context);
        mBuilder.setSmallIcon(R.drawable.push_icon);
        mBuilder.setContentTitle(title);
        mBuilder.setColor(context.getResources().getColor(R.color.theme_color));

        String content = message;
        if (message.length() >= 20) {
            content = message.substring(0, 20);
        }
        content = content + "...";
        mBuilder.setChannelId(channelId);
        mBuilder.setContentText(content);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setGroup("group_notification");
        mBuilder.setGroupSummary(true);
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);

        mNotificationManager.notify(notificationId, mBuilder.build());
    }

    /**
     * Entry point for each incoming message. The order of the if/else tests decides the route, so
     * a payload containing both "androidDownTime" and "ntype" is handled as a downtime message.
     */
    @Override
    public void onMessageReceived(final PushMessage message) {


        String from = message.getFrom();
        // Marks in static state that a message has arrived, whichever branch follows.
        IntentKeys.messageReceived = true;
        Map<String, String> data = message.getData();

        // The cast applies to the time before the remainder, so the id is the millisecond clock
        // truncated to int and then reduced modulo 10,000,000; messages a few milliseconds apart
        // get different ids.
        notificationId = (int) System.currentTimeMillis() % 10000000;

        Log.d("SMUDE", "onMessageReceived-foreground:" + from);
        Log.d("SMUDE", "onMessageReceived Data:" + message.getData().toString());
        Log.d("message_ID",message.getMessageId());
        // With no "payload" key the noPayloadReceived flag is set, which blocks the push-style
        // show methods until a later payload message clears it.
        if (!data.containsKey("payload")) {
            IntentKeys.noPayloadReceived = true;
            // An empty data map means a notification-only message, shown from Firebase's
            // notification block; if that block is also absent, nothing is shown.
            if (data.size() == 0) {
                PushMessage.NotificationContent notification = message.getNotificationContent();
                if (notification != null) {

                    Log.d("welcome", "recieved");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        showNotificationWithChannel(notification);
                    } else {
                        showNotification(notification);
                    }
                }
            } else if (data.containsKey("ntype") && data.get("ntype").toString().equalsIgnoreCase("welcome_noti")) {
                Log.d("welcome", "recieved");
                // Welcome messages are not shown here: their title, body and the current
                // notificationId are stored in static ApiConstants fields for other code to
                // display.
                ApiConstants.Welcome_Notification_Recieved = true;
                ApiConstants.WelcomeTitle = data.get("title");
                ApiConstants.WelcomeBody = data.get("message");
                ApiConstants.WelcomeMessageID = notificationId;

            } else {
                // Any other data message without a payload shows its "title" and "message" entries
                // as a home notification; a missing "message" entry makes the truncation step
                // throw.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    showHomeNotificationWithChannel(data.get("title"), data.get("message"));
                } else {
                    showHomeNotification(data.get("title"), data.get("message"));
                }
            }
        } else {
            // The substring test runs on the raw payload text, so "androidDownTime" anywhere in
            // it, as a key or a value, selects this branch, where the payload is parsed as plain
            // JSON with no decryption.
            if (data.containsKey("payload") && data.get("payload").toString().contains("androidDownTime")) {
                IntentKeys.noPayloadReceived = false;
                JSONObject unencryptedObj;
                String payload = data.get("payload");
                Intent intent;
                try {
                    unencryptedObj = new JSONObject(payload);
                    // Compares the fixed string "1.0.6" with the payload's "androidVersion"
                    // through SMUDEUtils.checkVersionUpdate.
                    Boolean result = SMUDEUtils.checkVersionUpdate("1.0.6", unencryptedObj.getString("androidVersion"));
                    // Status counts as active only when "status" holds the integer 1; a string "1"
                    // or any other number makes statusActive false and forces the redirect below.
                    boolean statusActive = Integer.valueOf(1).equals(unencryptedObj.get("status"));
                    // Any one of an update result, a downtime value other than "0", or an inactive
                    // status sends the raw payload to PushRedirectionActivity under
                    // "update_response".
                    if (result || !unencryptedObj.getString("androidDownTime").equalsIgnoreCase("0") || !statusActive) {
                        intent = new Intent(SMUDEApp.getInstance(), PushRedirectionActivity.class);
                        intent.putExtra("update_response", data.get("payload").toString());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        // setFlags replaces the two flags added above, so the launch uses
                        // NEW_TASK, CLEAR_TOP and CLEAR_TASK and clears the existing task;
                        // NEW_TASK is needed because a service has no activity task of its own.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    } else {
                        Log.d("Update_response", "All conditions are false");
                        // When none of the conditions hold and PushRedirectionActivity is marked
                        // as in the foreground, the marker is reset and HomeScreenActivity
                        // replaces the task; otherwise the method returns without launching
                        // anything.
                        if(ApiConstants.IS_PUSHREDIRECTION_ACTIVITY_INFOREGROUND){
                            ApiConstants.IS_PUSHREDIRECTION_ACTIVITY_INFOREGROUND = false;
                            intent = new Intent(SMUDEApp.getInstance(), HomeScreenActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        }else{
                            Log.d("notification recieved","All conditions are false");
                            return;
                        }
                    }
                    startActivity(intent);
                } catch (JSONException e) {
                    SMUDEUtils.printStack(e);
                }
            }else if (data.containsKey("payload") && data.get("payload").toString().contains("ntype")){
                Log.d("text notification>>>","recieved");
                String payload = data.get("payload");
                try {
                    JSONObject obj = new JSONObject(payload);
                    String title = obj.getString("title");
                    String message1 = obj.getString("message");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        showHomeNotificationWithChannel(title, message1);
                    } else {
                        showHomeNotification(title, message1);
                    }
                } catch (JSONException e) {
                    SMUDEUtils.printStack(e);
                }

            }else {
                // Clearing the flag here lets showPushNotification and its channel form, called
                // later in this branch, actually post.
                IntentKeys.noPayloadReceived = false;

                // Stored in the field before any show call because the push show methods read it;
                // a failed parse leaves it null.
                pushResponse = parsePushPayload(data);
                PushMessage.NotificationContent notification = message.getNotificationContent();

                if (notification != null && data.size() < 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        showNotificationWithChannel(notification);
                    } else {
                        showNotification(notification);
                    }
                }

                if (data.size() <= 0) {
                    return;
                }

                String payload = data.get("payload");
                try {
                    JSONObject obj = new JSONObject(payload);
                    // Without an entity type in either the data map or the payload JSON, the
                    // message is shown as a home notification. Title and message come from the
                    // data map when present and otherwise from the payload, where optString gives
                    // an empty string for a missing key.
                    if (!(data.containsKey("entityType")) && !(obj.toString().contains("entitytype"))) {
                        String homeTitle = data.containsKey("title") ? data.get("title") : obj.optString("title");
                        String homeMessage = data.containsKey("message") ? data.get("message") : obj.optString("message");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            showHomeNotificationWithChannel(homeTitle, homeMessage);
                        } else {
                            showHomeNotification(homeTitle, homeMessage);
                        }
                        return;
                    }
                    // Otherwise the payload's own title and message drive the rich notification,
                    // which attaches pushResponse to its tap intent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        showPushNotificationWithChannel(obj.get("title").toString(), obj.get("message").toString());
                    } else {
                        showPushNotification(obj.get("title").toString(), obj.get("message").toString());
                    }

                } catch (JSONException e) {
                    SMUDEUtils.printStack(e);
                }
            }

        }

    }

}
