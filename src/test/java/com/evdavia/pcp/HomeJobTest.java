/*
 * Drives the app under Robolectric against StandInServer, which up starts and down stops around
 * each test. No AppDriver.newProcess runs here, so state stored by a sign-in carries into a later
 * AppDriver.start in the same test. signInToHome signs in, advances the main looper until the
 * course-loading screen shows its proceed button, taps it and returns the next screen; other test
 * classes call it too. Each test changes StandInServer data or routes before starting the app,
 * then checks view texts gathered by texts and the server's data afterward.
 */
package com.evdavia.pcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import com.evdavia.main.activities.CardDescriptionActivity;
import com.evdavia.main.activities.HomeScreenActivity;
import com.evdavia.main.activities.LoadingCourseDetailsV2;
import com.evdavia.main.activities.ModuleListActivity;
import com.evdavia.main.activities.SigninActivityV2;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.StandInServer;

/** After sign-in: the course download, the home screen (cards, progress ring, footer, picture), and a second start. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    @Before
    public void up() throws Exception {
        StandInServer.start();
    }

    @After
    public void down() {
        StandInServer.stop();
    }

    /**
     * Collects the text of each visible TextView, one per line, in depth-first child order. Only
     * the TextView's own visibility is checked: the walk still enters ViewGroups that are hidden,
     * so a visible TextView under a gone parent is included.
     */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The top card of the home screen's swipe deck. */
    static View topCard(Activity home) {
        ViewGroup deck = (ViewGroup) AppDriver.view(home, "home_screen_swipe_deck");
        // A ViewGroup draws later children over earlier ones, so the last child is the top card;
        // on an empty deck the index is -1 and getChildAt returns null.
        return deck.getChildAt(deck.getChildCount() - 1);
    }

    public static Activity signInToHome() throws Exception {
        Activity signIn = AppDriver.start(); // the splash screen waits 3.5 s: the default settle time
        // The shorter settle time is set only after the splash start, so that start keeps its
        // default wait; finally clears it even when an assertion fails, so the next test doesn't
        // inherit it.
        System.setProperty("settle", "1500");
        try {
            Activity loading = StartTest.signIn(signIn, "S1001", "secret");
            assertEquals(LoadingCourseDetailsV2.class, loading.getClass());
            View proceed = AppDriver.view(loading, "button_proceed");
            // Waits for the course download: each pass advances the main looper's clock by 100 ms
            // and sleeps 50 ms of real time, for up to 20 s of wall time. The loop just ends at
            // the deadline without failing, and the tap that follows runs regardless.
            for (long end = System.currentTimeMillis() + 20000; proceed.getVisibility() != View.VISIBLE
                    && System.currentTimeMillis() < end; Thread.sleep(50)) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            AppDriver.tap(proceed, "button_proceed");
            return AppDriver.follow(loading);
        } finally {
            System.clearProperty("settle");
        }
    }

    @Test
    public void signInLoadsCoursesThenHomeShowsCardsProgressFooterAndPicture() throws Exception {
        // one element of the first course done on the server: the program's progress is no longer 0
        JsonObject done = new JsonObject();
        // Builds learnProgress -> S1001 -> 7101 -> {progress: 100} and puts it in
        // StandInServer.data before sign-in, so the course download already sees the finished
        // element.
        done.addProperty("progress", 100);
        JsonObject mine = new JsonObject();
        mine.add("7101", done);
        JsonObject all = new JsonObject();
        all.add("S1001", mine);
        StandInServer.data.add("learnProgress", all);

        Activity home = signInToHome();
        assertEquals(HomeScreenActivity.class, home.getClass());
        String deck = texts(AppDriver.view(home, "home_screen_swipe_deck"));
        assertTrue(deck, deck.contains("Unit 1 self test is open"));
        assertTrue(deck, deck.contains("Library hours extended"));
        assertFalse("read and expired cards stay off", deck.contains("Welcome to the new term") || deck.contains("Old fee notice"));
        String progress = ((TextView) AppDriver.view(home, "tv_progress_text")).getText().toString();
        assertFalse(progress, progress.equals("0"));
        // The ring's text must equal the value stored under PREF_SELECTED_PROGRESS_VALUE; the null
        // default makes a missing entry fail against any shown text.
        assertEquals(progress, com.evdavia.main.utilities.SharedPreferencesUtil.readPreferences(home,
                com.evdavia.main.utilities.contants.AppConstants.PREF_SELECTED_PROGRESS_VALUE, null));
        assertTrue(AppDriver.view(home, "rl_fotter_learn").isShown());
        // Exactly one child: a footer inflated twice would give 2.
        assertEquals("one footer", 1, ((ViewGroup) AppDriver.view(home, "layout_action_footer")).getChildCount());
        assertNotNull(((ImageView) AppDriver.view(home, "profile_image")).getDrawable());

        // a card opens its description
        View card = topCard(home);
        // The title and the learn button are looked up inside the top card, so both belong to the
        // same card.
        String title = ((TextView) card.findViewById(home.getResources().getIdentifier("home_screen_swipe_card_title", "id",
                home.getPackageName()))).getText().toString();
        card.findViewById(home.getResources().getIdentifier("learnBnt", "id", home.getPackageName())).performClick();
        Activity description = AppDriver.follow(home);
        assertEquals(CardDescriptionActivity.class, description.getClass());
        assertTrue(texts(description.getWindow().getDecorView()).contains(title));
        // Checked after the description screen, so this also pins which card was on top of the
        // deck.
        assertEquals("Unit 1 self test is open", title);
        assertTrue("the card swiped away is read on the server", StandInServer.data.getAsJsonArray("announcements").get(1)
                .getAsJsonObject().getAsJsonArray("readBy").toString().contains("S1001"));

        // a second start of the app goes from the splash screen straight to home
        Activity again = AppDriver.start();
        assertEquals(HomeScreenActivity.class, again.getClass());
        assertTrue(texts(AppDriver.view(again, "home_screen_swipe_deck")).contains("Library hours extended"));
    }

    @Test
    public void serverErrorWhileLoadingShowsTheErrorAndSendsBackToSignIn() throws Exception {
        // ProgramProfile answers 500 with a plain-text body. The loading screen must show its
        // fixed error text, and its proceed button must lead back to SigninActivityV2 instead of
        // home.
        StandInServer.route("/v4/Student/ProgramProfile", r -> {
            r.status = 500;
            return "Internal Server Error";
        });
        Activity loading = StartTest.signIn(AppDriver.start(), "S1001", "secret");
        assertEquals(LoadingCourseDetailsV2.class, loading.getClass());
        TextView error = (TextView) AppDriver.view(loading, "tv_error");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Something went wrong, please contact coordinator", error.getText().toString());
        AppDriver.tap(loading, "button_proceed");
        assertEquals(SigninActivityV2.class, AppDriver.follow(loading).getClass());
    }

    @Test
    public void storedCourseBookListsModulesAndElementsAfterARestartWithTheServerDown() throws Exception {
        // Choosing the course through the footer's Learn list stores the selection. CourseBook is
        // rerouted to 503 only after that, so the module list below can only come from what was
        // stored then.
        Activity home = signInToHome();
        AppDriver.view(home, "rl_fotter_learn").performClick();
        LearnJobTest.tap(AppDriver.follow(home), "Principles of Management");
        StandInServer.route("/v4/Student/CourseBook", r -> {
            r.status = 503;
            return "down";
        });

        // a new start goes to home; the module list opens as the course list starts it, for the course chosen before
        home = AppDriver.start();
        assertEquals(HomeScreenActivity.class, home.getClass());
        // Set only after the start, so the splash screen keeps its default wait.
        System.setProperty("settle", "2000"); // only local screens from here
        try {
            Intent modules = new Intent(home, ModuleListActivity.class).putExtra("PROGRAM_ID", "101"); // the course's community
            // The module is tapped twice: as in LearnJobTest, the first tap fetches its cards and
            // the second opens its elements.
            Activity screen = LearnJobTest.tap(AppDriver.follow(AppDriver.open(modules)), "Unit 1: Introduction to Management");
            screen = LearnJobTest.tap(screen, "Unit 1: Introduction to Management");
            assertEquals("What is management", ((TextView) AppDriver.view(screen, "tv_element_title")).getText().toString());
            assertEquals("4 Videos", ((TextView) AppDriver.view(screen, "tv_video")).getText().toString());
        } finally {
            System.clearProperty("settle");
        }
    }
}
