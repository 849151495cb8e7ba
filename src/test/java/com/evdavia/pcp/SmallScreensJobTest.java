/*
 * Checks the app's smaller screens: contact details, the exams list and its web page, the chat and
 * legal web views, the get-started roll-number form and the tutorial pager. Three helpers read a
 * TextView's text, check that an ImageView is shown with a drawable, and read the URL a web view
 * last loaded. Menu navigation, row texts, clicks and page fetches come from ResitJobTest,
 * HelpDeskJobTest and ViewersJobTest. getStarted submits the form and polls the main looper until
 * an answer appears.
 */
package com.evdavia.pcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdavia.main.activities.GetStartedActivity;
import com.evdavia.main.activities.MyExamsWebview;
import com.evdavia.main.activities.SigninActivityV2;
import com.evdavia.main.activities.TutorialActivity;
import com.evdavia.main.activities.UniversityContactInformationActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** My exams, university contact, chat, legal terms, get started and the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensJobTest {

    @Before
    public void up() throws Exception {
        AppDriver.newProcess();
        StandInServer.start();
    }

    @After
    public void down() {
        StandInServer.stop();
    }

    static String text(Activity screen, String id) {
        return ((TextView) AppDriver.view(screen, id)).getText().toString();
    }

    static boolean placeholder(Activity screen, String id) {
        ImageView page = (ImageView) AppDriver.view(screen, id);
        // True only when the image is on screen and has a drawable, so a hidden page fails.
        return page.isShown() && page.getDrawable() != null;
    }

    static String loaded(Activity screen) {
        // The URL the WebView shadow recorded as last loaded, or null if nothing was loaded.
        return shadowOf((WebView) AppDriver.view(screen, "webview")).getLastLoadedUrl();
    }

    @Test
    public void signedInStudentSeesContactExamsChatAndLegalPages() throws Exception {
        Activity contact = ResitJobTest.fromBurgerMenu("rl_registration");
        assertEquals(UniversityContactInformationActivity.class, contact.getClass());
        // The phone number is read after tapping the call row.
        AppDriver.tap(contact, "ll_helpdesk_call");
        assertEquals("1800-425-0001", text(contact, "help_desk_phone_number"));
        assertEquals("helpdesk@learning-portal.example", text(contact, "director_information_time"));

        Activity exams = ResitJobTest.menuEntry("rl_my_exams");
        RecyclerView list = (RecyclerView) AppDriver.view(exams, "examList");
        assertTrue(HelpDeskJobTest.texts(list), HelpDeskJobTest.texts(list).contains("Principles of Management - Assignment 1"));
        assertTrue(StandInServer.requests().contains("POST api.learning-portal.example/v4/LearningActivity/getExamLastResponse"));
        // Row order is not fixed, so the exam id is taken from the first row's text: 9202 for
        // Business Communication, otherwise 9201.
        String id = HelpDeskJobTest.texts(list.getChildAt(0)).contains("Business Communication") ? "9202" : "9201";
        list.getChildAt(0).performClick();
        Activity exam = AppDriver.follow(exams);
        assertEquals(MyExamsWebview.class, exam.getClass());
        // The web view's URL carries the exam id as a MyExams path segment.
        assertTrue(loaded(exam), loaded(exam).contains("MyExams/" + id + "/"));
        String page = ViewersJobTest.fetch(loaded(exam), null);   // the exam page as the web view fetches it
        assertTrue(page, page.contains(id.equals("9201") ? "Principles of Management - Assignment 1" : "Business Communication - Assignment 1"));
        // Changing the id segment, for example 9201/ to 9201/x, makes the page answer "not valid".
        assertTrue(ViewersJobTest.fetch(loaded(exam).replace(id + "/", id + "/x"), null).contains("not valid"));

        assertEquals("https://chat-assistant.example/ChatEngine/plugin.html", loaded(ResitJobTest.menuEntry("rl_ask_smude")));
        assertEquals("https://legal-assets.example/AndriodLegal.html", loaded(ResitJobTest.menuEntry("rl_legal_terms")));
        // With no active network the legal page falls back to the copy bundled in the app's
        // assets.
        shadowOf((ConnectivityManager) contact.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("file:///android_asset/AndriodLegal.html", loaded(ResitJobTest.menuEntry("rl_legal_terms")));
    }

    static Activity getStarted(String roll) throws Exception {
        Activity screen = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), GetStartedActivity.class));
        ((EditText) AppDriver.view(screen, "et_roll_no")).setText(roll);
        AppDriver.view(screen, "btn_get_started").performClick();
        // Waits at most 10 s of real time. It stops early on any toast, or on any dialog other
        // than a ProgressDialog.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && ShadowToast.getTextOfLatestToast() == null
                && (ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog() instanceof ProgressDialog)) {
            // Each pass advances the looper clock 100 ms and sleeps 50 ms of real time, so the
            // background request can answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Returns even if nothing appeared; the caller's assertions then fail.
        return screen;
    }

    @Test
    public void getStartedSendsTheRollNumberAndShowsTheAnswer() throws Exception {
        getStarted("");
        assertEquals("Please enter valid Roll Number", ShadowToast.getTextOfLatestToast());
        // An empty roll number is refused without any request.
        assertTrue(StandInServer.requests().isEmpty());
        // Without this reset, the first call's toast would end the second call's wait at once.
        ShadowToast.reset();
        getStarted("S1002");
        String message = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        assertTrue(message, message.contains("ravi.kumar@example.com"));
        assertTrue(StandInServer.requests().contains("POST api.learning-portal.example/v4/User/ResetPassword"));
    }

    @Test
    public void tutorialPagesSwipeAndEndOnSignIn() throws Exception {
        Activity tutorial = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), TutorialActivity.class));
        ViewPager pager = (ViewPager) AppDriver.view(tutorial, "vp_tutorial");
        // More than one page is needed for the swipe below to mean anything.
        assertTrue(pager.getAdapter().getCount() > 1);
        assertEquals("Skip", text(tutorial, "tv_skip_to_login"));
        assertTrue(placeholder(tutorial, "iv_tutorial_page_one"));
        pager.setCurrentItem(1);
        // Runs the page change before the page views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(placeholder(tutorial, "iv_tutorial_page_two"));
        assertFalse(AppDriver.view(tutorial, "iv_tutorial_page_one").isShown());
        assertEquals(SigninActivityV2.class, HelpDeskJobTest.click(tutorial, "tv_skip_to_login").getClass());
    }
}
