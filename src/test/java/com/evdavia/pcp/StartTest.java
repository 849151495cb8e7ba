package com.evdavia.pcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.evdavia.main.activities.SigninActivityV2;
import com.evdavia.main.basic.SMUDEApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** The start: the manifest's Application, the launcher activity, then the sign-in screen. */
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
        assertTrue(RuntimeEnvironment.getApplication() instanceof SMUDEApp);
        Activity screen = AppDriver.start();
        assertEquals(SigninActivityV2.class, screen.getClass());
        assertTrue(AppDriver.view(screen, "et_roll_number") instanceof EditText);
        assertTrue(AppDriver.view(screen, "et_password") instanceof EditText);
    }
}
