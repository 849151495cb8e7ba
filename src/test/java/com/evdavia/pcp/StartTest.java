/*
 * Checks the app's start: the Application class, the screen the launcher opens, and signing in
 * with right, wrong and empty credentials against StandInServer. signIn fills both fields, taps
 * login and returns whatever AppDriver.follow yields. SearchJobTest and SyncJobTest reuse it to
 * sign in before their own steps.
 */
package com.evdavia.pcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.evdavia.main.activities.LoadingCourseDetailsV2;
import com.evdavia.main.activities.SigninActivityV2;
import com.evdavia.main.basic.SMUDEApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The start: the manifest's Application, the launcher activity, the sign-in screen, and signing in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void up() throws Exception {
        StandInServer.start();
    }

    @After
    public void down() {
        StandInServer.stop();
    }

    @Test
    public void launcherOpensSignInForANewUser() throws Exception {
        // Under Robolectric this is the Application class the manifest names.
        assertTrue(RuntimeEnvironment.getApplication() instanceof SMUDEApp);
        Activity screen = AppDriver.start();
        assertEquals(SigninActivityV2.class, screen.getClass());
        assertTrue(AppDriver.view(screen, "et_roll_number") instanceof EditText);
        assertTrue(AppDriver.view(screen, "et_password") instanceof EditText);
    }

    static Activity signIn(Activity screen, String roll, String password) throws Exception {
        ((EditText) AppDriver.view(screen, "et_roll_number")).setText(roll);
        ((EditText) AppDriver.view(screen, "et_password")).setText(password);
        AppDriver.view(screen, "btn_login").performClick();
        // The failure tests expect this call to hand back the sign-in screen itself.
        return AppDriver.follow(screen);
    }

    @Test
    public void rightPasswordSignsInAndLoadsTheCourses() throws Exception {
        Activity screen = signIn(AppDriver.start(), "S1001", "secret");
        assertEquals(LoadingCourseDetailsV2.class, screen.getClass());
        // Request records read as method, then host and path.
        assertTrue(StandInServer.requests().contains("POST api.learning-portal.example/v4/User/SignIn.json"));
    }

    @Test
    public void wrongPasswordStaysOnSignInWithTheServersMessage() throws Exception {
        Activity screen = signIn(AppDriver.start(), "S1001", "wrong");
        assertEquals(SigninActivityV2.class, screen.getClass());
        // The toast carries the server's own message.
        assertEquals("Invalid roll number or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyRollNumberIsRefusedBeforeAnyRequest() throws Exception {
        Activity screen = signIn(AppDriver.start(), "", "secret");
        assertEquals(SigninActivityV2.class, screen.getClass());
        // The empty field is marked with an error before any request is made.
        assertTrue(((EditText) AppDriver.view(screen, "et_roll_number")).getError() != null);
        assertTrue(StandInServer.requests().isEmpty());
    }
}
