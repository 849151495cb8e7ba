/*
 * Tests the refer-and-earn form against StandInServer, with a new app process and a fresh server
 * run before each test. refer opens ReferAndEarnActivity, fills the four fields (surname and
 * mobile fixed), clears earlier toasts, taps refer and waits for the first toast. It returns the
 * form screen, so tests read the toast and check whether the form closed on success or stayed open
 * on refusal.
 */
package com.evdavia.pcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.evdavia.main.activities.ReferAndEarnActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Refer and earn: the referral goes to the referral host (token GET, then CreateReferralSet) and its answer is shown. */
@RunWith(RobolectricTestRunner.class)
public class ReferJobTest {

    @Before
    public void up() throws Exception {
        // The new process comes before the server starts, so the app state is fresh before any
        // request.
        AppDriver.newProcess();
        StandInServer.start();
    }

    @After
    public void down() {
        StandInServer.stop();
    }

    static Activity refer(Activity from, String first, String email) throws Exception {
        Activity screen = AppDriver.open(new Intent(from, ReferAndEarnActivity.class));
        ((EditText) AppDriver.view(screen, "firstname")).setText(first);
        ((EditText) AppDriver.view(screen, "lastname")).setText("Menon");
        ((EditText) AppDriver.view(screen, "reg_email")).setText(email);
        ((EditText) AppDriver.view(screen, "mobile")).setText("9123456789");
        // Without the reset, the second referral in a test would stop waiting at once on the first
        // referral's toast.
        ShadowToast.reset();
        AppDriver.tap(screen, "referNowBtn");
        // The 15000 ms deadline is wall-clock; on timeout the screen is still returned and the
        // toast assertion then fails on null.
        long end = System.currentTimeMillis() + 15000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            // idleFor advances the main looper's clock by 100 ms and runs what is due, while the
            // real 50 ms sleep gives background request threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return screen;
    }

    @Test
    public void referralIsStoredAndTheSameEmailIsRefusedAfterwards() throws Exception {
        Activity home = StartTest.signIn(AppDriver.start(), "S1001", "secret");
        Activity screen = refer(home, "Nisha", "nisha.menon@example.com");
        assertEquals("Referral details captured Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertTrue(StandInServer.requests().contains("POST erp.example/sap/opu/odata/sap/ZWILP_REF_SRV/CreateReferralSet"));
        screen = refer(home, "Nisha", "nisha.menon@example.com");
        assertEquals("This email id has already been referred", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void emptyFirstNameIsRefusedBeforeAnyRequest() throws Exception {
        Activity home = StartTest.signIn(AppDriver.start(), "S1001", "secret");
        int before = StandInServer.requests().size();
        // A first name of one space is refused like an empty one.
        Activity screen = refer(home, " ", "nisha.menon@example.com");
        assertEquals("First Name field can't be Empty", ShadowToast.getTextOfLatestToast());
        // The request count is unchanged, so validation happens before anything is sent.
        assertEquals(before, StandInServer.requests().size());
        AppDriver.tap(screen, "iv_close");
        assertTrue(screen.isFinishing());
    }
}
