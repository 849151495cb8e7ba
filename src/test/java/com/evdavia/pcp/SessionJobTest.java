/*
 * Covers how a signed-in session ends or is blocked: logout from the burger menu, the screen after
 * an uncaught exception, the tamper-check screen and the force-update gate on start. Each test
 * signs in through HomeJobTest.signInToHome. Outcomes are read from three places: shared
 * preferences (login name and access token), the activities AppDriver.follow reaches, and
 * StandInServer.data, which holds logout counts and crash reports. Setup here starts only the
 * server and does not call AppDriver.newProcess.
 */
package com.evdavia.pcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evdavia.main.activities.BurgerMenu;
import com.evdavia.main.activities.CustomErrorActivity;
import com.evdavia.main.activities.FridaDetectionActivity;
import com.evdavia.main.activities.HomeScreenActivity;
import com.evdavia.main.activities.PushRedirectionActivity;
import com.evdavia.main.activities.SigninActivityV2;
import com.evdavia.main.activities.SplashScreenActivity;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

/** Sign out, the error screen, the tamper check and the force-update gate. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobTest {

    @Before
    public void up() throws Exception {
        StandInServer.start();
    }

    @After
    public void down() {
        StandInServer.stop();
    }

    static int logouts() {
        // Walks learnSessions, then S1001, then logouts in the server's JSON. If a key is missing,
        // Gson returns null and the chain throws.
        return StandInServer.data.getAsJsonObject("learnSessions").getAsJsonObject("S1001").get("logouts").getAsInt();
    }

    static String token(Activity screen) {
        // Defaults to "" so an absent token reads as empty, which the logout check relies on.
        return SharedPreferencesUtil.readPreferences(screen, AppConstants.ACCESS_TOKEN, "");
    }

    @Test
    public void logoutFromTheMenuEndsOnSignInAndANewStartAsksForSignIn() throws Exception {
        Activity home = HomeJobTest.signInToHome();
        assertEquals(HomeScreenActivity.class, home.getClass());
        assertEquals("S1001", SMUDEUtils.getLoginName(home));
        assertFalse(token(home).isEmpty());
        AppDriver.tap(home, "iv_prog_bar");
        Activity menu = AppDriver.follow(home);
        assertEquals(BurgerMenu.class, menu.getClass());
        // Each entry must be either gone or shown with something visible, so no entry is left
        // blank on screen.
        for (String entry : new String[] {"iv_close", "rl_home", "rl_resit", "rl_profile", "profile_img_bug", "rl_helpdesk", "rl_registration",
                "rl_payments", "rl_resit_payment", "rl_ask_smude", "rl_legal_terms", "rl_my_exams", "rl_tournament"}) {
            View v = AppDriver.view(menu, entry);
            assertTrue(entry, v.getVisibility() == View.GONE || v.isShown() && AppDriver.showsSomething(v));
        }
        AppDriver.tap(menu, "rl_logout");
        // Logout asks for confirmation; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SigninActivityV2.class, AppDriver.follow(menu).getClass());
        assertEquals(1, logouts());
        assertFalse(SMUDEUtils.checkLoginStatus(menu));
        // Concatenated, so one assertion proves both the login name and the token are empty.
        assertEquals("", SMUDEUtils.getLoginName(menu) + token(menu));
        // A fresh start after logout asks for sign-in again.
        assertEquals(SigninActivityV2.class, AppDriver.start().getClass());
    }

    @Test
    public void uncaughtErrorOpensTheErrorScreenWhoseRestartReturnsToTheLaunchActivity() throws Exception {
        Activity home = HomeJobTest.signInToHome();
        // Thrown on a separate thread so it reaches the uncaught-exception handler rather than
        // this test. join waits until the handler has run.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("thrown on the home screen");
        });
        worker.start();
        worker.join();
        Activity error = AppDriver.follow(home);
        assertEquals(CustomErrorActivity.class, error.getClass());
        com.google.gson.JsonObject report = StandInServer.data.getAsJsonArray("crashLogs").get(0).getAsJsonObject();   // stored by the server
        // Joins login name and source type to check both in one assertion.
        assertEquals("S1001/ANDROID", report.get("loginname").getAsString() + "/" + report.get("sourcetype").getAsString());
        assertTrue(report.get("error").getAsString().contains("thrown on the home screen"));
        AppDriver.view(error, "restartApp").performClick();
        // the launch activity is what SMUDEApp chose when the app started (signed out then: sign-in), which
        // now goes on to home as the student is signed in
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(SigninActivityV2.class.getName(), restart.getComponent().getClassName());
        assertEquals(HomeScreenActivity.class, AppDriver.follow(error).getClass());
    }

    @Test
    public void fridaDetectionSignsOutToTheSplashScreen() throws Exception {
        Activity home = HomeJobTest.signInToHome();
        Activity frida = AppDriver.open(new Intent(home, FridaDetectionActivity.class));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Frida detected You can not use this app.", shadowOf(alert).getMessage().toString());
        // The neutral button is the dialog's only action checked here.
        alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Runs the work the button posted before the login state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SMUDEUtils.checkLoginStatus(frida));
        Intent splash = null;
        // Drains every started intent, keeping the last one that names a component; intents
        // without one are skipped.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            splash = i.getComponent() != null ? i : splash;
        }
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        // The splash screen leads to sign-in because the session was ended.
        assertEquals(SigninActivityV2.class, AppDriver.follow(AppDriver.open(splash)).getClass());
    }

    @Test
    public void requiredUpdateShowsTheUpdateScreenInsteadOfHome() throws Exception {
        HomeJobTest.signInToHome();
        // A newer latest version plus forceUpdate makes the next start stop on the update screen
        // instead of home.
        StandInServer.data.getAsJsonObject("appStatus").addProperty("latestVersion", "2.0.0");
        StandInServer.data.getAsJsonObject("appStatus").addProperty("forceUpdate", true);
        Activity screen = AppDriver.start();
        assertEquals(PushRedirectionActivity.class, screen.getClass());
        assertEquals(View.VISIBLE, AppDriver.view(screen, "errorLayout").getVisibility());
        assertEquals("UPDATE", ((TextView) AppDriver.view(screen, "btn_continue")).getText().toString());
        assertEquals("A new version of the app is available.", ((TextView) AppDriver.view(screen, "set_txt")).getText().toString());
    }
}
