/*
 * Opens the profile through the burger menu with ResitJobTest's helper, after a fresh
 * AppDriver.newProcess and a started StandInServer. It checks two activity lists that come from
 * the server, then edits two fields on the edit screen and saves. Saving must update the first
 * student in StandInServer.data and return to UserProfileActivity, and a second edit screen must
 * show the saved values.
 */
package com.evdavia.pcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evdavia.main.activities.UserProfileActivity;
import com.evdavia.main.activities.UserProfileEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** Profile: recent activity from the server; an edited field is stored on the server and locally. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    @Before
    public void up() throws Exception {
        AppDriver.newProcess();
        StandInServer.start();
    }

    @After
    public void down() {
        StandInServer.stop();
    }

    @Test
    public void profileShowsActivityAndKeepsAnEditedField() throws Exception {
        Activity profile = ResitJobTest.fromBurgerMenu("rl_profile");
        String acts = HelpDeskJobTest.texts(AppDriver.view(profile, "recycler_list_for_profile"));
        // The failure message includes the request list, to show which calls were made when the
        // text is missing.
        assertTrue(acts + StandInServer.requests(), acts.contains("Karan Shah scored 9/10 in the quiz Marketing Mix"));
        ViewGroup rows = (ViewGroup) AppDriver.view(profile, "recycler_list_for_profile");   // under the ring: in the window, full width
        assertTrue(rows.getChildAt(0).getGlobalVisibleRect(new Rect()));
        // Full width means the row's width equals the list's width minus its left and right
        // padding.
        assertEquals(rows.getWidth() - rows.getPaddingLeft() - rows.getPaddingRight(), rows.getChildAt(0).getWidth());
        // btmy_activity switches the list to the student's own activity, so the texts change to
        // the "You scored" entries.
        AppDriver.tap(profile, "btmy_activity");
        AppDriver.follow(profile);
        acts = HelpDeskJobTest.texts(AppDriver.view(profile, "recycler_list_for_profile"));
        assertTrue(acts, acts.contains("You scored 8/10 in the quiz Planning Basics"));

        Activity edit = HelpDeskJobTest.click(profile, "iv_edit");
        assertEquals(UserProfileEditActivity.class, edit.getClass());
        assertEquals("Asha Rao", ((TextView) AppDriver.view(edit, "tv_editProfileName")).getText().toString().trim());
        assertTrue(AppDriver.view(edit, "et_profile_address").getGlobalVisibleRect(new Rect()));   // the fields below the ring show
        HelpDeskJobTest.type(edit, "et_profile_hobbies", "Chess Trekking");
        HelpDeskJobTest.type(edit, "et_profile_address", "I run a study group");
        Activity reopened = HelpDeskJobTest.click(edit, "tv_editprofile");
        assertEquals(UserProfileActivity.class, reopened.getClass());
        assertEquals("Chess Trekking", StandInServer.data.getAsJsonArray("students").get(0).getAsJsonObject().get("interests").getAsString());
        // city is a field that wasn't edited; it must keep its value, so saving sends only what
        // changed or the full current profile.
        assertEquals("Bengaluru", StandInServer.data.getAsJsonArray("students").get(0).getAsJsonObject().get("city").getAsString());
        Activity again = HelpDeskJobTest.click(reopened, "iv_edit");
        assertEquals("Chess Trekking", ((EditText) AppDriver.view(again, "et_profile_hobbies")).getText().toString().trim());
        // The et_profile_address field is stored on the server as "activities", not as an address.
        assertEquals("I run a study group", StandInServer.data.getAsJsonArray("students").get(0).getAsJsonObject().get("activities").getAsString());
        assertEquals("I run a study group", ((EditText) AppDriver.view(again, "et_profile_address")).getText().toString().trim());
    }
}
