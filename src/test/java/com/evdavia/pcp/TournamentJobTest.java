/*
 * Drives the tournament screens end to end under Robolectric against StandInServer. Each test
 * starts the server in up, and down stops it and clears the settle system property, so one test's
 * wait setting does not leak into the next. The helper tournaments signs in, opens the burger menu
 * for the stored program and taps its Tournament row. The helper ring taps a tournament card's
 * progress ring and returns whatever screen the app started. Tests chain these with QuizJobTest's
 * click, tapRow and match helpers, and some first rewrite StandInServer's routes or data to steer
 * which screen or answer the app gets.
 */
package com.evdavia.pcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.activities.BurgerMenu;
import com.evdavia.main.activities.EnrolledStudents;
import com.evdavia.main.activities.ViewScheduleActivity;
import com.evdavia.main.activities.QuizPlayerTournament;
import com.evdavia.main.activities.RemainingTimeTable;
import com.evdavia.main.activities.ScoreActivity;
import com.evdavia.main.activities.ScoreSheetActivityTournament;
import com.evdavia.main.activities.StartQuiz;
import com.evdavia.main.activities.TimeTable;
import com.evdavia.main.activities.TournamentBegins;
import com.evdavia.main.activities.TournamentScoreQuizActivity;
import com.evdavia.main.activities.ViewPrizesActivity;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.google.gson.JsonObject;
import com.evdavia.main.utilities.contants.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** Tournaments: the burger menu's Tournament, a tournament's schedule, prizes, play and rankings; StartQuiz's chain. */
@RunWith(RobolectricTestRunner.class)
public class TournamentJobTest {

    /**
     * Starts StandInServer before each test so every helper below has routes to call.
     */
    @Before
    public void up() throws Exception {
        StandInServer.start();
    }

    @After
    public void down() {
        // Stopping the server here also ends any routes a test replaced with StandInServer.route.
        StandInServer.stop();
        // Drops the settle value that tournaments sets, so the next test's sign-in runs without
        // it.
        System.clearProperty("settle");
    }

    /** Signs in, then the footer's More (the Intent FooterFragment.openMore puts) and its Tournament. */
    static Activity tournaments() throws Exception {
        // The screen returned by signIn is used as the context for reading the program id that the
        // login stored in shared preferences.
        Activity loading = StartTest.signIn(AppDriver.start(), "S1001", "secret");
        // Set only after sign-in, so the login steps themselves run without this settle value.
        System.setProperty("settle", "1500");      // signed in; the stand-in answers at once
        // The menu receives the program id saved at sign-in under PREF_CURRENT_PROGRAM_ID, so it
        // opens for the student's current program.
        Intent more = new Intent(loading, BurgerMenu.class).putExtra("prog_id",
                SharedPreferencesUtil.readPreferences(loading, AppConstants.PREF_CURRENT_PROGRAM_ID, null));
        // open starts the menu, follow settles it, then click taps the Tournament row and returns
        // the screen that tap leads to.
        return QuizJobTest.click(AppDriver.follow(AppDriver.open(more)), "rl_tournament");
    }

    /** Taps the progress ring of a tournament card (what CourseTournamentAdapter listens on). */
    static Activity ring(Activity screen, int row) throws Exception {
        ((RecyclerView) AppDriver.view(screen, "rv_quiz_tournament_section_list")).getChildAt(row)
                .findViewById(R.id.cp_progress).performClick();
        // The class of the returned activity depends on when the tournament starts, which is what
        // the tests below assert.
        return AppDriver.follow(screen);
    }

    /**
     * Delegates to QuizJobTest.text, so both test classes read a view's text by its id name the
     * same way.
     */
    static String text(Activity screen, String id) {
        return QuizJobTest.text(screen, id);
    }

    @Test
    public void startedTournamentShowsPrizesRankingsAndScoresItsQuiz() throws Exception {
        Activity begins = ring(tournaments(), 0);                      // 9901, started two days ago
        assertEquals(TournamentBegins.class, begins.getClass());
        Activity prizes = QuizJobTest.click(begins, "tv_view_prizes");
        assertEquals(ViewPrizesActivity.class, prizes.getClass());
        RecyclerView list = (RecyclerView) AppDriver.view(prizes, "rv_section_prizes");
        assertEquals("Gold Scholar", ((TextView) list.getChildAt(0).findViewById(R.id.prize_name)).getText().toString());
        // Three prize rows are laid out, the first being the one checked above.
        assertEquals(3, list.getChildCount());
        // Ranking is opened from begins again because click returns the new screen and leaves
        // begins in place for the steps below.
        Activity ranking = QuizJobTest.click(begins, "tv_view_ranking");
        assertEquals(ScoreActivity.class, ranking.getClass());
        assertEquals("Meera Iyer", text(ranking, "Name_Rank1"));       // league: 4 points over two rounds

        // Row 1 of the about-to-begin list is the round open now; its Start Now view sits inside a
        // RecyclerView row, so it is found in that row rather than on the screen.
        View start = ((RecyclerView) AppDriver.view(begins, "rv_abt_to_begin")).getChildAt(1).findViewById(R.id.tv_start_now);
        AppDriver.tap(start, "tv_start_now");
        Activity screen = AppDriver.follow(begins);                    // round 2, open now
        assertEquals("League Round 2", text(screen, "quizName"));
        // The quiz's intro button leads to the first question; each tapRow or match followed by
        // quiz_checkanswer_btn then answers and submits one question.
        screen = QuizJobTest.click(screen, "button");
        screen = QuizJobTest.tapRow(screen, "quiz_fragment_rv", 2);    // 14: right
        screen = QuizJobTest.click(screen, "quiz_checkanswer_btn");
        screen = QuizJobTest.tapRow(screen, "quiz_fragment_rv", 0);    // Interpersonal only: wrong
        screen = QuizJobTest.click(screen, "quiz_checkanswer_btn");
        screen = QuizJobTest.match(screen, 0, 1);                      // both pairs right
        screen = QuizJobTest.match(screen, 1, 0);
        screen = QuizJobTest.click(screen, "quiz_checkanswer_btn");
        // A further check after the last question moves on to the tournament score screen.
        screen = QuizJobTest.click(screen, "quiz_checkanswer_btn");
        assertEquals(TournamentScoreQuizActivity.class, screen.getClass());
        // The first and third questions were right and the second wrong, so the screen shows 2
        // marks out of 3.
        assertEquals("2/", text(screen, "tv_marksobtained"));
        assertEquals("3", text(screen, "tv_totalmarks"));
        assertEquals("2", text(screen, "rank"));                       // after Meera Iyer's 3 of 3
    }

    @Test
    public void leagueRankingWithTheStudentsOwnPlaceAfterItKeepsTheNamesAbove() throws Exception {
        // The league ranking ends with a status object instead of a rank row; the test checks that
        // rank 2's name still shows with that object after it.
        StandInServer.route("/v4/Student/leagueRanking", r -> com.google.gson.JsonParser.parseString("[{\"rank\":\"1\",\"name\":\"Meera Iyer\","
                + "\"city\":\"Chennai\",\"gender\":\"F\"},{\"rank\":\"2\",\"name\":\"Ravi Kumar\",\"city\":\"Mysuru\",\"gender\":\"M\"},"
                + "{\"status\":\"Your rank: 5 of 9\"}]"));
        Activity ranking = QuizJobTest.click(ring(tournaments(), 0), "tv_view_ranking");
        assertEquals("Ravi Kumar", text(ranking, "Name_Rank2"));
    }

    @Test
    public void quizRankingThatFailsEndsItsLoadingDialog() throws Exception {
        // Every quizRanking call answers HTTP 500 with an empty object, so the first tab's load
        // fails at the server.
        StandInServer.route("/v4/Student/quizRanking", r -> {
            r.status = 500;
            return new JsonObject();
        });
        ScoreActivity ranking = (ScoreActivity) QuizJobTest.click(ring(tournaments(), 0), "tv_view_ranking");
        // The assertion that follows checks the same condition explicitly once the wait is over.
        AppDriver.until(() -> !ranking.progressDialog.isShowing());
        assertFalse(ranking.progressDialog.isShowing());               // the server's error
        // With the server stopped, the next tab's request fails at the network level instead of
        // with an HTTP status, covering the other failure path.
        StandInServer.stop();
        ranking.tabLayout.getTabAt(1).select();                         // another exam, with no network
        AppDriver.until(() -> !ranking.progressDialog.isShowing());
        assertFalse(ranking.progressDialog.isShowing());
    }

    @Test
    public void tournamentNotYetStartedShowsTheCountdown() throws Exception {
        Activity screen = ring(tournaments(), 1);                      // 9902, starts in five hours
        // A tournament starting within hours leads to TimeTable, whose first row names its first
        // round.
        assertEquals(TimeTable.class, screen.getClass());
        View round = ((RecyclerView) AppDriver.view(screen, "rv_schedule")).getChildAt(0);
        assertEquals("Communication League Round 1", ((TextView) round.findViewById(R.id.tv_topic_name)).getText().toString());
    }

    @Test
    public void tournamentStartingInDaysShowsItsScheduleFromTheServer() throws Exception {
        JsonObject league = StandInServer.data.getAsJsonArray("tournaments").get(1).getAsJsonObject();
        // At 50 hours instead of five, the ring leads to EnrolledStudents, whose schedule is then
        // read from the server.
        league.addProperty("startHours", 50);                          // this run only: 9902 two days off
        league.getAsJsonArray("exams").get(0).getAsJsonObject().addProperty("startHours", 50);
        Activity screen = ring(tournaments(), 1);
        assertEquals(EnrolledStudents.class, screen.getClass());
        screen = QuizJobTest.click(screen, "tv_view_schedule");
        assertEquals(ViewScheduleActivity.class, screen.getClass());
        View round = ((RecyclerView) AppDriver.view(screen, "rv_section_schedule")).getChildAt(0);
        assertEquals("Communication League Round 1", ((TextView) round.findViewById(R.id.tv_topic_name)).getText().toString());
        // div_close finishes the schedule screen, which isFinishing confirms.
        AppDriver.tap(screen, "div_close");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void startQuizRunsItsChainToTheRemainingTimeTable() throws Exception {
        // ArrayResponse carries one not-attempted round dated far ahead; RemainingTimeTable lists
        // it at the end of the chain.
        String schedule = "[{\"examId\":\"9913\",\"examTitle\":\"League Round 3\",\"sectionName\":\"Principles of Management\","
                + "\"startDate\":\"2099-01-02 10:00:00\",\"dueDate\":\"2099-01-04 10:00:00\",\"score\":\"0\",\"maxscore\":\"1\","
                + "\"examResponseStatus\":\"NOT_ATTEMPTED\"}]";
        // StartQuiz is opened directly with the extras its chain hands along; Title_Tournament
        // reappears on the last screen.
        Activity screen = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), StartQuiz.class)
                .putExtra("Title_Tournament", "Wisdom League: Principles of Management").putExtra("Community_Id", "9901")
                .putExtra("Tournament_Start_date", "2099-01-01 10:00:00").putExtra("ArrayResponse", schedule));
        // Each quiz_checkanswer_btn tap moves the chain one screen on: StartQuiz to
        // QuizPlayerTournament, then to ScoreSheetActivityTournament.
        screen = QuizJobTest.click(screen, "quiz_checkanswer_btn");
        assertEquals(QuizPlayerTournament.class, screen.getClass());
        screen = QuizJobTest.click(screen, "quiz_checkanswer_btn");
        assertEquals(ScoreSheetActivityTournament.class, screen.getClass());
        // bt_learnNext leaves the score sheet for the table of rounds still to play.
        screen = QuizJobTest.click(screen, "bt_learnNext");
        assertEquals(RemainingTimeTable.class, screen.getClass());
        assertEquals("Wisdom League: Principles of Management", text(screen, "tv_wisdom_league"));
        View round = ((RecyclerView) AppDriver.view(screen, "rv_prize_schedule_remain")).getChildAt(0);
        assertEquals("League Round 3", ((TextView) round.findViewById(R.id.remaining_quiz)).getText().toString());
        // The back view finishes RemainingTimeTable.
        AppDriver.tap(screen, "back");
        assertTrue(screen.isFinishing());
    }
}
