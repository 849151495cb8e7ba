/*
 * Drives the search screen under Robolectric against StandInServer and checks suggestions, result
 * rows, what tapping a result starts, paging by pull-down and the no-match path. The static
 * helpers build on each other. openSearch signs in and opens SearchActivity, and openCourse stores
 * course 101. search types a word and then submits it. rows lays out a RecyclerView and reads one
 * TextView per row, and tapResult uses rows to pick which child to click. Each test starts the
 * server in up and stops it in down.
 */
package com.evdavia.pcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evdavia.main.activities.ModuleListActivity;
import com.evdavia.main.activities.SearchActivity;
import com.evdavia.main.activities.YouTubeVideoPlayerActivity;
import com.evdavia.main.utilities.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.SearchResultsFragment;
import unnamed.SuggestionsFragment;

import server.StandInServer;

/** Search from the footer (suggestions, results, opening a result, recent searches, no match). */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Before
    public void up() throws Exception {
        AppDriver.newProcess();
        // This list is shared statically with DownloadJobTest. The PDF test calls
        // deliverDownloads, so it is emptied first so that nothing queued by an earlier test gets
        // delivered.
        DownloadJobTest.delivered.clear();
        StandInServer.start();
    }

    @After
    public void down() {
        StandInServer.stop();
    }

    /** Signs in, then opens the search as FooterFragment.openSearch does (its fragments are per-process singletons). */
    static SearchActivity openSearch() throws Exception {
        // Both are cleared before the activity opens, so it builds new fragments instead of
        // reusing instances left from an earlier test's activity.
        SuggestionsFragment.instance = null;
        SearchResultsFragment.instance = null;
        // S1001 with "secret" is the pair StartTest shows signing in.
        Activity signedIn = StartTest.signIn(AppDriver.start(), "S1001", "secret");
        Intent intent = new Intent(signedIn, SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return (SearchActivity) AppDriver.open(intent);
    }

    /** Opens course 101 as SectionPageActivity.openModuleList does, which stores its course book locally. */
    static void openCourse(Activity from) throws Exception {
        // Course 101 goes both into the CommunityID preference and into the PROGRAM_ID extra.
        SharedPreferencesUtil.savePreferences(from, "CommunityID", "101");
        Intent intent = new Intent(from, ModuleListActivity.class);
        intent.putExtra("PROGRAM_ID", "101");
        AppDriver.open(intent);
        AppDriver.settle(20);
        // The second settle gives a turn to work queued while the first one ran.
        AppDriver.settle(20);
    }

    /** Types the word (its suggestions are fetched), then submits it. */
    static void search(SearchActivity screen, String word) throws Exception {
        // With submit false only the text changes, which fetches suggestions. Setting the same
        // query with submit true then fires the search itself.
        screen.searchView.setQuery(word, false);
        AppDriver.settle(20);
        screen.searchView.setQuery(word, true);
        AppDriver.settle(20);
    }

    /** The texts of the rows the list shows (first TextView with the given id in each row). */
    static List<String> rows(Activity screen, String listId, int textId) {
        RecyclerView list = (RecyclerView) AppDriver.view(screen, listId);
        // A RecyclerView has no child views until it is laid out. The tall 4000 px height lets
        // every row of a short list become a child, and getChildCount counts only those.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Takes the first view with textId in each row. A row where that view is not a
            // TextView fails the cast.
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** Taps the search result row that bears the title. */
    static void tapResult(SearchActivity screen, String title) {
        RecyclerView list = (RecyclerView) AppDriver.view(screen, "rv_search_results");
        // If the title is not among the rows, indexOf gives -1, getChildAt(-1) gives null and the
        // click throws, failing the test.
        list.getChildAt(rows(screen, "rv_search_results", R.id.tv_search_title).indexOf(title)).performClick();
    }

    @Test
    public void aWordShowsSuggestionsThenTheServersResultsAndIsKeptAmongRecentSearches() throws Exception {
        SearchActivity screen = openSearch();
        screen.searchView.setQuery("planning", false);
        AppDriver.settle(20);
        List<String> suggestions = rows(screen, "rv_sugg_view", R.id.tv_sugg_txt);
        // Typing alone yields suggestions that pair the word with a content type.
        assertTrue(suggestions.toString(), suggestions.contains("planning in VIDEOs") && suggestions.contains("planning in QUIZs"));

        screen.searchView.setQuery("planning", true);
        AppDriver.settle(20);
        List<String> results = rows(screen, "rv_search_results", R.id.tv_search_title);
        // The server answers "planning" with exactly four results.
        assertEquals(4, results.size());
        assertTrue(results.toString(), results.contains("Planning in practice") && results.contains("Unit 2 graded test"));

        search(screen, "communication");
        results = rows(screen, "rv_search_results", R.id.tv_search_title);
        // The second search replaces the rows instead of adding to them.
        assertTrue(results.toString(), results.contains("Unit 1 reading (PDF)") && !results.contains("Planning in practice"));

        screen.searchView.setQuery("", false);
        AppDriver.settle(20);
        // Clearing the query lists recent searches newest first: "communication" was searched
        // after "planning".
        assertEquals(List.of("communication", "planning"), rows(screen, "rv_sugg_view", R.id.tv_sugg_txt));
    }

    @Test
    public void aVideoResultOpensTheYouTubePlayer() throws Exception {
        SearchActivity screen = openSearch();
        // Opened before searching in the tests that open or page results. The tests that only read
        // rows skip it.
        openCourse(screen);
        search(screen, "planning");
        tapResult(screen, "Planning in practice");
        // Reads the intent the tap started without running that activity.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(YouTubeVideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("aqz-KE-bpKQ", next.getStringExtra("VIDEOURL"));
    }

    /** The stand-in serves no "_enc" copies, so the fetch of a PDF result ends in the app's failure report. */
    @Test
    public void aPdfResultIsFetchedAndTheDownloadsOutcomeReported() throws Exception {
        SearchActivity screen = openSearch();
        openCourse(screen);
        search(screen, "communication");
        tapResult(screen, "Unit 1 reading (PDF)");
        // The downloads are delivered between two settles, so the request is made first and its
        // outcome handled after.
        AppDriver.settle(5);
        DownloadJobTest.deliverDownloads();
        AppDriver.settle(20);
        // The app asks for the "_enc" copy of the PDF, not the plain file.
        assertTrue(StandInServer.requests().contains("GET portal.learning-portal.example/FileRepository/C102/bc-unit1_enc.pdf"));
        assertEquals("File Download Failed!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullingTheResultsDownAddsTheNextPageAndEndsTheSpinner() throws Exception {
        SearchActivity screen = openSearch();
        openCourse(screen);
        search(screen, "unit");
        // Row count of the first page, compared after the pull.
        int firstPage = rows(screen, "rv_search_results", R.id.tv_search_title).size();
        SwipeRefreshLayout pull = (SwipeRefreshLayout) AppDriver.view(screen, "sl_swipe_to_refresh");
        // A down at y=100 and a move to y=900 within 50 ms make an 800 px downward drag. The true
        // result means the layout took it as a pull.
        pull.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 100, 0));
        assertTrue(pull.onInterceptTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 500, 900, 0)));
        AppDriver.settle(20);
        // The request log goes into the message to help diagnose a failure. firstPage > 0 keeps an
        // empty first page from passing.
        assertTrue(StandInServer.requests().toString(), firstPage > 0 && rows(screen, "rv_search_results", R.id.tv_search_title).size() > firstPage);
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void aWordWithNoMatchShowsTheNoResultsState() throws Exception {
        SearchActivity screen = openSearch();
        // The word is only typed, not submitted, yet the no-match toast appears.
        screen.searchView.setQuery("quantum", false);
        AppDriver.settle(20);
        assertEquals("No Suggestions found", ShadowToast.getTextOfLatestToast());
        // The search request is still sent even though nothing matched.
        assertTrue(StandInServer.requests().contains("POST api.learning-portal.example/v4/Search/SearchResults"));
        AppDriver.tap(screen, "back");
        assertTrue(screen.isFinishing());
    }
}
