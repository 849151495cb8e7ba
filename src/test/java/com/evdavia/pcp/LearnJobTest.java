/*
 * Walks the Learn screens: course list, a course's modules, a module's elements, and per-element
 * progress rings. Each test begins with AppDriver.newProcess and a started StandInServer; down
 * also clears settle, because the openLearn overload sets it. tap finds a shown view by its exact
 * text, clicks it or the nearest ancestor with a click listener, and follows to the next screen;
 * other test classes reuse openLearn and tap. back and pauseAndResume replay the pause and resume
 * a lower screen gets when the one above it closes, so that screen can refresh its rows.
 */
package com.evdavia.pcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdavia.main.activities.ElementsListActivity;
import com.evdavia.main.activities.WebLinkFullViewActivity;
import com.evdavia.main.activities.ModuleListActivity;
import com.evdavia.main.activities.SectionPageActivity;
import com.evdavia.main.activities.SummaryCardsActivity;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.natasa.progressviews.CircleProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Learn: semesters and courses, a course's modules, a module's elements by type, and progress. */
@RunWith(RobolectricTestRunner.class)
public class LearnJobTest {

    @Before
    public void up() throws Exception {
        AppDriver.newProcess();
        StandInServer.start();
    }

    @After
    public void down() {
        StandInServer.stop();
        System.clearProperty("settle");
    }

    /** Signs in from the launcher and opens Learn as the footer does (prog_id of the signed-in program). */
    static Activity openLearn() throws Exception {
        // Cleared so the sign-in start uses the default settle time; the overload below then sets
        // 2500 for the Learn screens.
        System.clearProperty("settle");
        return openLearn(StartTest.signIn(AppDriver.start(), "S1001", "secret"));
    }

    /** Opens Learn from a screen of the signed-in app, as the footer does. */
    static Activity openLearn(Activity loading) throws Exception {
        System.setProperty("settle", "2500");
        Intent intent = new Intent(loading, SectionPageActivity.class);
        // The program id comes from what sign-in stored under PREF_CURRENT_PROGRAM_ID, null if
        // nothing was stored.
        intent.putExtra("prog_id", SharedPreferencesUtil.readPreferences(loading, AppConstants.PREF_CURRENT_PROGRAM_ID, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return AppDriver.follow(AppDriver.open(intent));
    }

    /** Learn -> course C101 -> module 5101 (the first tap fetches its cards, the next opens it) -> topic 6101's study materials. */
    static Activity openStudyMaterials() throws Exception {
        return openStudyMaterials("Principles of Management", "Unit 1: Introduction to Management");
    }

    static Activity openStudyMaterials(String course, String module) throws Exception {
        return openStudyMaterials(openLearn(), course, module);
    }

    static Activity openStudyMaterials(Activity learn, String course, String module) throws Exception {
        Activity screen = tap(learn, course);
        // The same module text is tapped twice: the first tap fetches its cards, the second opens
        // it.
        screen = tap(screen, module);
        screen = tap(screen, module);
        AppDriver.view(screen, "ll_cards").performClick();
        screen = AppDriver.follow(screen);
        AppDriver.tap(screen, "study_materail_frame");
        return AppDriver.follow(screen);
    }

    /** Clicks the view showing the text, or its nearest parent that listens for clicks. */
    static Activity tap(Activity screen, String text) throws Exception {
        View v = find(screen.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" on " + screen.getClass().getSimpleName(), v);
        // Climbs until a view has a click listener. At the root, getParent is no longer a View, so
        // the loop stops there and the root is clicked even without a listener.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        return AppDriver.follow(screen);
    }

    static View find(View v, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text still matches
        // exactly. isShown requires every ancestor to be visible, and the first match in
        // depth-first order wins.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** The progress ring in the list row that shows the text. */
    static float rowProgress(Activity screen, String text) {
        View row = find(screen.getWindow().getDecorView(), text);
        // Climbs from the matched text to the list item, the child whose parent is the
        // RecyclerView. The text must be shown inside a RecyclerView row: find returns null
        // otherwise and the climb throws.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return ((CircleProgressBar) row.findViewById(screen.getResources().getIdentifier("circle_progressbar", "id",
                screen.getPackageName()))).getProgress();
    }

    /** Leaves the screen in front with Back and resumes the one below it, as Android does. */
    static Activity back(Activity top, Activity below) throws Exception {
        return back(top, below, null);
    }

    /** Leaves the screen in front through its button with the id name (with Back where null) and resumes the one below it. */
    static Activity back(Activity top, Activity below, String button) throws Exception {
        if (button == null) {
            // With no button name, the system Back path of the activity runs.
            top.onBackPressed();
        } else {
            AppDriver.tap(top, button);
        }
        // The top screen is followed first, then the lower one gets a pause and resume, and only
        // then is it followed; this matches the order Android uses when the top activity finishes.
        AppDriver.follow(top);
        pauseAndResume(below);
        return AppDriver.follow(below);
    }

    /** Pauses the screen and resumes it, as leaving it and coming back does. */
    static void pauseAndResume(Activity screen) {
        // performPause and performResume(boolean, String) are non-public Activity methods, so they
        // are called through ReflectionHelpers; "back" is passed as the reason string.
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "back"));
    }

    @Test
    public void learnListsCoursesModulesElementsAndShowsProgress() throws Exception {
        Activity screen = openLearn();
        assertEquals(SectionPageActivity.class, screen.getClass());
        for (String course : new String[] {"Principles of Management", "Business Communication", "Marketing Management", "Financial Accounting"}) {
            assertNotNull(course, find(screen.getWindow().getDecorView(), course));
        }
        screen = tap(screen, "Principles of Management");
        assertEquals(ModuleListActivity.class, screen.getClass());
        assertNotNull(find(screen.getWindow().getDecorView(), "Unit 2: Planning"));
        screen = tap(screen, "Unit 1: Introduction to Management");
        screen = tap(screen, "Unit 1: Introduction to Management");
        assertEquals(ElementsListActivity.class, screen.getClass());
        assertEquals("What is management", ((TextView) AppDriver.view(screen, "tv_element_title")).getText().toString());
        assertEquals("4 Videos", ((TextView) AppDriver.view(screen, "tv_video")).getText().toString());

        // The "8 DOCs" tile opens the summary cards, and study_materail_frame then opens the list
        // of study materials.
        screen = tap(screen, "8 DOCs");
        assertEquals(SummaryCardsActivity.class, screen.getClass());
        AppDriver.view(screen, "study_materail_frame").performClick();
        Activity list = AppDriver.follow(screen);
        // The ring shows 0 before the link is opened and 100 after Back, so opening the link marks
        // it done and resuming the list redraws the row.
        assertEquals(0f, rowProgress(list, "Further reading (web link)"), 0f);
        Activity link = tap(list, "Further reading (web link)");
        assertEquals(WebLinkFullViewActivity.class, link.getClass());
        list = back(link, list);
        assertEquals(100f, rowProgress(list, "Further reading (web link)"), 0f);
    }

    @Test
    public void semesterSpinnerListsThatSemestersCourses() throws Exception {
        Activity screen = openLearn();
        // layout_sem_bar opens the semester dropdown; child 2 is its third row. The tree is
        // printed before and after so a failing run shows both screens.
        AppDriver.view(screen, "layout_sem_bar").performClick();
        LaunchApp.print(screen.getWindow().getDecorView(), "");
        ViewGroup semesters = (ViewGroup) AppDriver.view(screen, "rv_dropdown_sem");
        semesters.getChildAt(2).performClick();
        screen = AppDriver.follow(screen);
        LaunchApp.print(screen.getWindow().getDecorView(), "");
        assertNotNull(find(screen.getWindow().getDecorView(), "Marketing Management"));
        // After the pick, only that semester's courses show: Marketing Management is shown and
        // Principles of Management is not.
        assertEquals(null, find(screen.getWindow().getDecorView(), "Principles of Management"));
    }

    @Test
    public void courseWithoutModulesShowsTheEmptyState() throws Exception {
        Activity screen = tap(openLearn(), "Financial Accounting");
        assertEquals(ModuleListActivity.class, screen.getClass());
        // A course with no modules still opens ModuleListActivity, but shows the empty-state
        // toast.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("No Learning units found"));
        AppDriver.tap(screen, "back");   // back to Learn
        assertEquals(SectionPageActivity.class, AppDriver.follow(screen).getClass());
    }
}
