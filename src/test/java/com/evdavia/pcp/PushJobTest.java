/*
 * Covers push messaging in three steps. signedInAndRegistered signs in, runs the
 * RegistrationIntentService that sign-in queued, and waits until ServicePush holds a token for
 * S1001. deliver hands a data bundle directly to FCMMessageHandler and returns the single
 * notification it posts. The tests then take the intent inside the notification's PendingIntent
 * and open it, to see which screen the code routes each kind of message to. StandInServer is
 * started and stopped around each test.
 */
package com.evdavia.pcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.evdavia.main.activities.HomeScreenActivity;
import com.evdavia.main.activities.Mp4SupportingAcitivity;
import com.evdavia.main.activities.PushRedirectionActivity;
import com.evdavia.main.notifications.fcm.FCMMessageHandler;
import com.evdavia.main.notifications.fcm.RegistrationIntentService;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.ServicePush;
import server.StandInServer;
import unnamed.PushMessage;

/** Push notifications: the token registered at start, a message turned into a notification, its tap opening the target. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    @Before
    public void up() throws Exception {
        StandInServer.start();
    }

    @After
    public void down() {
        StandInServer.stop();
    }

    /** Signs in and runs the registration service the sign-in starts, as Android would run it. */
    static void signedInAndRegistered() throws Exception {
        // Signs in by typing and clicking directly, not through StartTest.signIn, so the services
        // started by that click stay queued for the loop below.
        Activity screen = AppDriver.start();
        ((EditText) AppDriver.view(screen, "et_roll_number")).setText("S1001");
        ((EditText) AppDriver.view(screen, "et_password")).setText("secret");
        AppDriver.view(screen, "btn_login").performClick();
        AppDriver.follow(screen);
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        // Robolectric records started services without running them. The loop drains the queue,
        // dropping other services, until it finds RegistrationIntentService. That service's work
        // is then run by calling onHandleIntent directly.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(RegistrationIntentService.class.getName())) {
                RegistrationIntentService service = Robolectric.buildIntentService(RegistrationIntentService.class, started).create().get();
                service.onHandleIntent(started);
                break;
            }
        }
        // started is null here only when the queue ran out without the registration service.
        assertNotNull("sign-in starts RegistrationIntentService", started);
        AppDriver.until(() -> ServicePush.token("S1001") != null);
    }

    /** Hands a data message to the app's messaging service as the host does, and returns the notification it posts. */
    static Notification deliver(Map<String, String> data) {
        Bundle extras = new Bundle();
        // Sets the sender and message-id keys an FCM data message carries; nanoTime gives each
        // delivery a different id.
        extras.putString("from", "stand-in-sender");
        extras.putString("google.message_id", "m-" + System.nanoTime());
        for (Map.Entry<String, String> e : data.entrySet()) {
            extras.putString(e.getKey(), e.getValue());
        }
        FCMMessageHandler handler = Robolectric.buildService(FCMMessageHandler.class).create().get();
        handler.onMessageReceived(new PushMessage(extras));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted, so a test that delivers twice cancels them all
        // in between.
        assertEquals(1, shadowOf(nm).size());
        return shadowOf(nm).getAllNotifications().get(0);
    }

    @Test
    public void tokenReachesTheServerAndAnElementPushOpensTheElement() throws Exception {
        signedInAndRegistered();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), ServicePush.token("S1001"));
        // The log is scanned for error-level entries whose tag, message or stack trace mentions
        // the Firebase or Play services packages; any such entry fails the test.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            String text = item.tag + " " + item.msg + " " + (item.throwable == null ? "" : Log.getStackTraceString(item.throwable));
            assertFalse(text, item.type >= Log.ERROR && (text.contains("com.google.firebase") || text.contains("com.google.android.gms")));
        }

        Notification n = deliver(ServicePush.elementMessage("S1001", "7105", null));
        // The PendingIntent's saved intent is the one a tap would start; it must target
        // PushRedirectionActivity.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(PushRedirectionActivity.class.getName(), tap.getComponent().getClassName());
        Activity screen = AppDriver.follow(AppDriver.open(tap));
        assertEquals(Mp4SupportingAcitivity.class, screen.getClass());
        assertEquals("7105", screen.getIntent().getStringExtra("Element_ID"));
        // The video path is checked by its ending only, since the host part depends on the server.
        assertTrue(screen.getIntent().getStringExtra("mp4file").endsWith("/FileRepository/C101/lecture1.mp4"));
    }

    @Test
    public void homeAndUnknownMessagesEndWhereTheCodeSendsThem() throws Exception {
        signedInAndRegistered();
        // A message with only a title and text, and no element, routes straight to
        // HomeScreenActivity with the title in notify_title.
        Notification home = deliver(Map.of("title", "Exam schedule", "message", "The exam schedule has been published"));
        Intent tap = shadowOf(home.contentIntent).getSavedIntent();
        assertEquals(HomeScreenActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Exam schedule", tap.getStringExtra("notify_title"));
        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

        // An element id the server doesn't know, passed with "Hologram", still opens
        // PushRedirectionActivity. That screen must stay there and show its errorLayout.
        Notification unknown = deliver(ServicePush.elementMessage("S1001", "9999", "Hologram"));
        Activity screen = AppDriver.open(shadowOf(unknown.contentIntent).getSavedIntent());
        assertEquals(PushRedirectionActivity.class, screen.getClass());
        assertEquals(View.VISIBLE, AppDriver.view(screen, "errorLayout").getVisibility());
    }
}
