/*
 * Robolectric tests that drive the quiz screens end to end while StandInServer answers the app's
 * requests. quizSection signs in and opens the quiz section with the current programme id read
 * from shared preferences. tapRow, click, match and number each do one UI action and then return
 * the activity AppDriver.follow gives back, so steps chain, each taking the screen the last one
 * returned. selfTestTitlePage and answerSelfTest are shared routes reused by the scored test and
 * the challenge test. The "settle" system property is set inside quizSection and cleared in down,
 * so it lasts only for the test that set it.
 */
package com.evdavia.pcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.activities.AudioMeterMain;
import com.evdavia.main.activities.FaceDetection;
import com.evdavia.main.activities.QuizChallengeTitleActivity;
import com.evdavia.main.activities.QuizPlayer;
import com.evdavia.main.activities.QuizSectionActivity;
import com.evdavia.main.activities.QuizTitlePage;
import com.evdavia.main.activities.QuizUnitListPage;
import com.evdavia.main.activities.ScoreSheetActivity;
import com.evdavia.main.activities.ScoreSheetChallenge;
import com.evdavia.main.activities.ViewMyAnswerActivity;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;

import unnamed.SmudeDatabase;
import unnamed.Tables;
import unnamed.UnitListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** Quizzes: the footer's Quiz, a course, its units and quizzes, playing one, the server's score, the answers. */
@RunWith(RobolectricTestRunner.class)
public class QuizJobTest {

    @Before
    public void up() throws Exception {
        // Each test starts its own server run, and JUnit runs down after a test even when it
        // fails, so the server is always stopped.
        StandInServer.start();
    }

    @After
    public void down() {
        StandInServer.stop();
        // System properties are global to the JVM, so without this the value set in quizSection
        // would carry into later tests.
        System.clearProperty("settle");
    }

    /** Signs in, then the footer's Quiz (the Intent FooterFragment.openQuiz puts). */
    static Activity quizSection() throws Exception {
        Activity loading = StartTest.signIn(AppDriver.start(), "S1001", "secret");
        // The property is set only after signIn returns, so the sign-in steps run without it.
        System.setProperty("settle", "1500");      // signed in; the stand-in answers at once
        // Builds the same Intent the footer sends; with no stored programme id the null default
        // makes the "prog_id" extra null.
        Intent footer = new Intent(loading, QuizSectionActivity.class).putExtra("prog_id",
                SharedPreferencesUtil.readPreferences(loading, AppConstants.PREF_CURRENT_PROGRAM_ID, null));
        return AppDriver.follow(AppDriver.open(footer));
    }

    /**
     * getChildAt counts only the rows currently laid out, not adapter positions, so row must be
     * one of the rows on screen; a higher index gives null and the click throws a
     * NullPointerException.
     */
    static Activity tapRow(Activity screen, String list, int row) throws Exception {
        ((RecyclerView) AppDriver.view(screen, list)).getChildAt(row).performClick();
        return AppDriver.follow(screen);
    }

    static Activity click(Activity screen, String id) throws Exception {
        AppDriver.tap(screen, id);
        return AppDriver.follow(screen);
    }

    /** Puts the left item of option row `left` with the right item of option row `right`. */
    static Activity match(Activity screen, int left, int right) throws Exception {
        // Each direct child of optionsTable is one option row holding a left and a right item;
        // clicking a left item and then a right item pairs them, e.g. match(screen, 2, 0) pairs
        // the third row's left item with the first row's right item.
        ViewGroup options = (ViewGroup) AppDriver.view(screen, "optionsTable");
        options.getChildAt(left).findViewById(R.id.textView_leftPair).performClick();
        options.getChildAt(right).findViewById(R.id.textView_rightPair).performClick();
        return AppDriver.follow(screen);
    }

    /** Taps the number of question `index` in the player's strip of numbers. */
    static Activity number(Activity screen, int index) throws Exception {
        View row = ((RecyclerView) AppDriver.view(screen, "quizNumberrv")).getChildAt(index);
        // index is 0-based while the label passed to tap is 1-based: index 2 is described as
        // "number 3".
        AppDriver.tap(row.findViewById(R.id.outer_layout), "number " + (index + 1));
        return AppDriver.follow(screen);
    }

    static String text(Activity screen, String id) {
        return ((TextView) AppDriver.view(screen, id)).getText().toString();
    }

    /** Course C101 -> its first unit -> quiz 7114 "Unit 1 self test". */
    static Activity selfTestTitlePage() throws Exception {
        Activity screen = tapRow(quizSection(), "rv_quiz_section_list", 0);
        assertEquals(QuizTitlePage.class, screen.getClass());
        screen = click(screen, "select_chapter_ll");
        assertEquals(QuizUnitListPage.class, screen.getClass());
        screen = tapRow(screen, "listOfQuiz", 0);                       // a unit: its quizzes
        screen = click(screen, "units_layout_filter");                  // the units again
        // The filters swap the adapter on the same listOfQuiz view rather than opening a new
        // screen, so the check is on the adapter class.
        assertEquals(UnitListAdapter.class, ((RecyclerView) AppDriver.view(screen, "listOfQuiz")).getAdapter().getClass());
        screen = click(screen, "quiz_layout_filter");                   // that unit's quizzes
        screen = tapRow(screen, "listOfQuiz", 0);
        assertEquals("Unit 1 self test", text(screen, "mName"));
        return screen;
    }

    @Test
    public void unitListWithNoStoredCourseBookFetchesIt() throws Exception {
        Activity title = tapRow(quizSection(), "rv_quiz_section_list", 0);
        // The null where clause deletes every module row after the title page has loaded, so the
        // rows asserted below can't come from that table.
        SmudeDatabase.getInstance(title).getWritableDatabase().delete(Tables.MODULES_TABLE, null, null);
        Activity screen = click(title, "select_chapter_ll");
        assertEquals(QuizUnitListPage.class, screen.getClass());
        assertTrue(((RecyclerView) AppDriver.view(screen, "listOfQuiz")).getChildCount() > 0);
        // A dialog still showing would mean the load never finished even though rows appeared.
        assertFalse(((QuizUnitListPage) screen).progressDialog.isShowing());
    }

    /** The self test's three questions: the first and the last answered right, the second wrong. */
    static Activity answerSelfTest(Activity screen) throws Exception {
        assertEquals(QuizPlayer.class, screen.getClass());
        assertEquals("Which function of management comes first?", text(screen, "quiz_questions_tv"));
        // The first question moves on after one check, since the next taps already act on the
        // second question's options.
        screen = tapRow(screen, "quiz_fragment_rv", 1);                 // Planning: right
        screen = click(screen, "quiz_checkanswer_btn");
        screen = tapRow(screen, "quiz_fragment_rv", 0);                 // Policies + Appraisals: wrong
        screen = tapRow(screen, "quiz_fragment_rv", 2);
        screen = click(screen, "quiz_checkanswer_btn");
        // After the wrong answer the question stays with its marks shown and the button is
        // relabelled, so one more click is needed to move on.
        assertEquals("CONTINUE", text(screen, "quiz_checkanswer_btn"));
        RecyclerView options = (RecyclerView) AppDriver.view(screen, "quiz_fragment_rv");    // Policies right, Appraisals wrong
        // getCreatedFromResId gives the resource id the background drawable was loaded from, which
        // is why it is compared with R.drawable ids.
        assertEquals(R.drawable.quiz_correctoption_background, shadowOf(options.getChildAt(0).findViewById(R.id.answer1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.quiz_wrong_background, shadowOf(options.getChildAt(2).findViewById(R.id.answer1).getBackground()).getCreatedFromResId());
        screen = click(screen, "quiz_checkanswer_btn");
        // The number strip jumps to any question out of order: first back to question 1, then on
        // to question 3 at index 2.
        screen = number(screen, 0);                                     // the first question again
        assertEquals("Which function of management comes first?", text(screen, "quiz_questions_tv"));
        screen = number(screen, 2);
        screen = match(screen, 0, 1);                                   // all three pairs right
        screen = match(screen, 1, 2);
        screen = match(screen, 2, 0);
        // The first click checks the matching question, the second leaves the player and returns
        // the score sheet to the caller.
        screen = click(screen, "quiz_checkanswer_btn");
        return click(screen, "quiz_checkanswer_btn");
    }

    @Test
    public void answeredQuizIsScoredByTheServerAndEachAnswerShownRightOrWrong() throws Exception {
        Activity screen = answerSelfTest(click(selfTestTitlePage(), "button"));
        assertEquals(ScoreSheetActivity.class, screen.getClass());
        // Traced through answerSelfTest: question 1 right, question 2 wrong, question 3 right
        // gives 2 marks out of 3.
        assertEquals("2", text(screen, "tv_marksobtained"));
        assertEquals("/3", text(screen, "tv_totalmarks"));
        // Only the started Intent is inspected, not followed; getNextStartedActivity takes it off
        // the queue, so the next call sees the answers Intent.
        AppDriver.tap(screen, "filter");                                // other units
        assertEquals(QuizUnitListPage.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        AppDriver.tap(screen, "tv_viewAnswers");
        Intent answers = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        screen = AppDriver.open(answers);
        assertEquals(ViewMyAnswerActivity.class, screen.getClass());
        RecyclerView list = (RecyclerView) AppDriver.view(screen, "answer_rv");
        // One row per question of the self test.
        assertEquals(3, list.getChildCount());
        View first = list.getChildAt(0);                                // single choice: marked here
        assertEquals(View.GONE, first.findViewById(R.id.wrong_view).getVisibility());
        assertEquals("Planning", ((TextView) first.findViewById(R.id.correct_answer_tv)).getText().toString());
        // Indices 1 and 2 are the multiple-choice and the matching question; only the
        // single-choice row at index 0 shows a right answer.
        for (int i = 1; i < 3; i++) {                                   // other types: sent to the web
            assertEquals("Please check web for answers",
                    ((TextView) list.getChildAt(i).findViewById(R.id.wrong_answer_tv)).getText().toString());
        }
        assertEquals("2/3 answered correctly", text(screen, "answer_progress_tv"));
        AppDriver.tap(screen, "back");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void challengeQuizRunsToTheChallengeScoreSheet() throws Exception {
        Activity screen = selfTestTitlePage();
        // Switching to challenge mode relabels the same start button instead of opening another
        // screen.
        AppDriver.tap(screen, "challenge_mode");
        assertEquals("Start the Challenge", text(screen, "button"));
        screen = click(screen, "button");
        assertEquals(QuizChallengeTitleActivity.class, screen.getClass());
        // Ravi's picture is missing on the server and shows the code's placeholder; Meera's is decoded
        assertTrue(StandInServer.requests().contains("GET portal.learning-portal.example/FileRepository/profile/P2001.png"));
        assertEquals(R.drawable.boy, shadowOf(((ImageView) AppDriver.view(screen, "pplbg1")).getDrawable()).getCreatedFromResId());
        // A width above 1 means a bitmap with real content was set, not the placeholder resource
        // checked for the first slot.
        assertTrue(((BitmapDrawable) ((ImageView) AppDriver.view(screen, "pplbg2")).getDrawable()).getBitmap().getWidth() > 1);
        AppDriver.tap(screen, "pplmain1");                              // Ravi
        // Tapping a profile marks it as the chosen opponent with the selection background.
        assertEquals(R.drawable.circle_select_challenge_bg, shadowOf(AppDriver.view(screen, "ppllayout1").getBackground()).getCreatedFromResId());
        screen = answerSelfTest(click(screen, "start_challenge_btn"));
        assertEquals(ScoreSheetChallenge.class, screen.getClass());
        assertEquals("2", text(screen, "tv_marksobtained"));
        // The same 2 of 3 path is scored against the opponent's seeded score of 2, hence a tie.
        assertEquals("It is a tie with Ravi.", text(screen, "greetings"));   // Ravi Kumar's seeded 2 of 3
    }

    @Test
    public void gradedExamSubmittedWithASkippedQuestionScoresOnlyTheAnswered() throws Exception {
        Activity section = quizSection();
        Activity title = tapRow(section, "rv_quiz_section_list", 0);    // C101's next: 7123, graded
        // Skipping closes the title page without starting the exam; the next tap on the same row
        // opens it again.
        LearnJobTest.back(title, section, "quiz_skip_tv");              // Skip: not now
        assertTrue(title.isFinishing());
        Activity screen = tapRow(section, "rv_quiz_section_list", 0);
        assertEquals("Unit 2 graded test", text(screen, "mName"));
        screen = click(screen, "button");
        assertEquals("Span of control is the number of people who", text(screen, "quiz_questions_tv"));
        // Skipping moves to the next question with no answer recorded for the first.
        screen = click(screen, "quiz_skip_tv");
        assertEquals("Delegation passes on", text(screen, "quiz_questions_tv"));
        screen = tapRow(screen, "quiz_fragment_rv", 0);                 // authority: right
        screen = click(screen, "quiz_checkanswer_btn");
        // The second question is the last, so the button reads FINISH rather than CONTINUE.
        assertEquals("FINISH", text(screen, "quiz_checkanswer_btn"));
        screen = click(screen, "quiz_checkanswer_btn");
        assertEquals(ScoreSheetActivity.class, screen.getClass());
        assertEquals("1", text(screen, "tv_marksobtained"));
        // The skipped question still counts in the total: 1 answered right out of 2.
        assertEquals("/2", text(screen, "tv_totalmarks"));
        assertEquals(View.GONE, AppDriver.view(screen, "tv_viewAnswers").getVisibility());   // graded: no answers shown
    }

    /** The microphone as AudioRecord reads it: 100 ms blocks of samples at the given level. */
    static void microphoneHears(short level) {
        // Every later AudioRecord read in the test uses this source; calling the method again
        // swaps in a new level mid-test.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                SystemClock.sleep(100);
                // Each requested slot gets the same value, so every sample in a block equals the
                // level and the whole size is reported as read.
                Arrays.fill(buffer, offset, offset + size, level);
                return size;
            }
        });
    }

    @Test
    public void proctoredExamChecksTheMicrophoneUntilAVoiceIsHeardAndOpensTheCamera() throws Exception {
        Activity title = tapRow(quizSection(), "rv_quiz_section_list", 1);   // C102's 7203, a proctored exam
        assertEquals("Unit 1 quiz", text(title, "mName"));
        // Clicked straight on the view, so the follow below checks that no new screen opened and
        // the title page stays in front.
        AppDriver.view(title, "button").performClick();                 // not to be taken in the app
        assertEquals(QuizTitlePage.class, AppDriver.follow(title).getClass());
        assertEquals("Looks like it's a Video Quiz, Kindly attempt it from Web!!",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // isAudioChecked is static and can be left true by an earlier test in the same JVM, so it
        // is reset before the check starts.
        QuizTitlePage.isAudioChecked = false;
        microphoneHears((short) 300);                                   // room noise
        Activity meter = click(title, "micButton");
        assertEquals(AudioMeterMain.class, meter.getClass());
        // At level 300 the meter neither passes nor closes.
        assertFalse(meter.isFinishing() || QuizTitlePage.isAudioChecked);
        // The pause and resume happen while the level is still too low, so the louder source below
        // must still be picked up after the screen resumes.
        LearnJobTest.pauseAndResume(meter);                             // switches away and back first
        microphoneHears((short) 6000);                                  // the student speaks
        AppDriver.follow(meter);
        // At level 6000 the meter closes itself and sets the static flag that the title page
        // reads.
        assertTrue(meter.isFinishing() && QuizTitlePage.isAudioChecked);
        Activity camera = click(LearnJobTest.back(meter, title), "videoButton");
        assertEquals(FaceDetection.class, camera.getClass());
        // Both the camera preview and the face overlay view must be visible.
        assertTrue(((FaceDetection) camera).mPreview.isShown() && ((FaceDetection) camera).mFaceView.isShown());
    }
}
