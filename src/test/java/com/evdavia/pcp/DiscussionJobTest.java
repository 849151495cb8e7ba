/*
 * Drives the discussion screens of the app under Robolectric against StandInServer, which each
 * test starts and stops. openFirstTopic signs in, opens the course list in discussion mode, picks
 * the first course and then its first topic, and returns the topic details screen. card, replies
 * and reply then work on the post cards inside that screen. The tests check the texts on the
 * rendered posts and replies, the requests StandInServer logged and the data it stored. So the
 * expected titles, counts and reply texts all come from what StandInServer serves.
 */
package com.evdavia.pcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.activities.DiscussionTopicsDetailsActivity;
import com.evdavia.main.activities.DiscussionTopicsListPage;
import com.evdavia.main.activities.SectionPageActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

import unnamed.CurrentPapersFragment;
import unnamed.DiscussionPostFragment;
import unnamed.PendingPapersManager;

/** Course discussions (topics, posts, replies, posting a reply). */
@RunWith(RobolectricTestRunner.class)
public class DiscussionJobTest {

    @Before
    public void up() throws Exception {
        // Started before each test because sign-in and the course and topic lists in
        // openFirstTopic already need the server to answer.
        StandInServer.start();
    }

    @After
    public void down() {
        // Paired with up(): JUnit runs this even when an assertion failed, so every test leaves
        // the server stopped.
        StandInServer.stop();
    }

    /** Signs in, opens the course list in discussion mode, taps a course (its topics) and then the first topic. */
    static Activity openFirstTopic() throws Exception {
        DiscussionPostFragment.instance = null; // per-process singletons: each test is a fresh start
        CurrentPapersFragment.instance = null;
        PendingPapersManager.instance = null;
        // Signs in as S1001 through the launcher flow; the returned screen serves only as the
        // Context for the next intent.
        Activity signedIn = StartTest.signIn(AppDriver.start(), "S1001", "secret");
        Intent intent = new Intent(signedIn, SectionPageActivity.class);
        // With this extra set to true, tapping a course row opens DiscussionTopicsListPage, which
        // the assertion after the tap checks.
        intent.putExtra("DISCUSSION_SECTIONS", true);
        Activity sections = AppDriver.open(intent);
        // 25 steps of 100 ms of looper time, each with a 30 ms pause, let the course list arrive
        // from the server before its rows are read.
        AppDriver.settle(25);
        RecyclerView courses = (RecyclerView) AppDriver.view(sections, "rv_current_papers");
        // Measuring and laying the RecyclerView out at 1080x2000 px makes it bind its rows now, so
        // getChildAt(0) below has a row to click.
        courses.measure(0, 0);
        courses.layout(0, 0, 1080, 2000);
        courses.getChildAt(0).performClick();
        // Under Robolectric the click only records the started intent, and nothing here calls
        // follow, so open() builds that activity itself.
        Activity topics = AppDriver.open(shadowOf(sections).getNextStartedActivity());
        assertEquals(DiscussionTopicsListPage.class, topics.getClass());
        AppDriver.settle(25);
        ListView list = (ListView) AppDriver.view(topics, "discussion_topics_list");
        // The adapter's items are the topic titles as plain strings, and there are two of them.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Is planning still useful in fast-changing markets?", list.getAdapter().getItem(0));
        // performItemClick needs a row view, so getView(0, null, list) inflates one off screen
        // just to hand it to the click listener.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity details = AppDriver.open(shadowOf(topics).getNextStartedActivity());
        assertEquals(DiscussionTopicsDetailsActivity.class, details.getClass());
        AppDriver.settle(25);
        return details;
    }

    /**
     * Returns the first card in ll_discussion_list whose topic_descrip text contains the fragment,
     * so a fragment must be unique among the posts. If no card matches, it fails with an
     * AssertionError that names the text.
     */
    static View card(Activity details, String text) {
        ViewGroup cards = (ViewGroup) AppDriver.view(details, "ll_discussion_list");
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (((TextView) cards.getChildAt(i).findViewById(R.id.topic_descrip)).getText().toString().contains(text)) {
                return cards.getChildAt(i);
            }
        }
        throw new AssertionError("no post card with " + text);
    }

    /**
     * Taps the card's replies toggle and waits, then joins the trimmed topic_descrip of each child
     * row, each followed by '|'. For example, replies "A." and "B." give "A.|B.|". The trailing
     * bar lets a caller match one whole reply with contains("Agreed.|").
     */
    static String replies(Activity details, View card) throws Exception {
        card.findViewById(R.id.tv_hide_replies).performClick();
        AppDriver.settle(25);
        ViewGroup children = card.findViewById(R.id.ll_childlist);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < children.getChildCount(); i++) {
            out.append(((TextView) children.getChildAt(i).findViewById(R.id.topic_descrip)).getText().toString().trim()).append('|');
        }
        return out.toString();
    }

    /**
     * Opens the reply dialog from the card's ll_reply, types into it and presses the positive
     * button. The cast assumes the dialog's custom view is the EditText itself.
     */
    static void reply(View card, String text) throws Exception {
        AppDriver.tap(card.findViewById(R.id.ll_reply), "ll_reply");
        // Runs the posted work so the dialog exists before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the reply's request time to reach the server and the card time to redraw before
        // the caller asserts.
        AppDriver.settle(25);
    }

    @Test
    public void aTopicShowsItsPostsAndRepliesAndAPostedReplyAppears() throws Exception {
        Activity details = openFirstTopic();
        assertEquals(2, ((ViewGroup) AppDriver.view(details, "ll_discussion_list")).getChildCount());
        assertEquals("Is planning still useful in fast-changing markets?",
                ((TextView) AppDriver.view(details, "tv_topic_title")).getText().toString());
        assertEquals("Share an example from your workplace.",
                ((TextView) AppDriver.view(details, "rl_topic_details").findViewById(R.id.topic_descrip)).getText().toString().trim());
        // The post that contains "quarterly" already has two replies on the server, and both must
        // be among the expanded rows.
        String replies = replies(details, card(details, "quarterly"));
        assertTrue(replies, replies.contains("Same at our firm, rolling plans help.|") && replies.contains("Agreed.|"));

        View planning = card(details, "Plans matter less");
        // A post with no replies hides its replies toggle; after a reply is posted the toggle must
        // show.
        assertEquals(View.GONE, planning.findViewById(R.id.tv_hide_replies).getVisibility());
        reply(planning, "Planning forces us to think ahead.");
        assertTrue(StandInServer.requests().contains("POST api.learning-portal.example/v4/Discussion/PostReply"));
        // The card is looked up again rather than reused, so the assertions read the view that is
        // now in ll_discussion_list.
        planning = card(details, "Plans matter less");
        assertEquals(View.VISIBLE, planning.findViewById(R.id.tv_hide_replies).getVisibility());
        assertEquals("Planning forces us to think ahead.|", replies(details, planning));
    }

    @Test
    public void aNewPostIsStoredAndAnEmptyReplyIsNeverSent() throws Exception {
        Activity details = openFirstTopic();
        AppDriver.tap(details, "ll_post_message");
        ((EditText) AppDriver.view(details, "discussion_message")).setText("Budgets are plans too.");
        AppDriver.tap(details, "discussion_send");
        AppDriver.settle(25);
        AppDriver.tap(details, "ll_all_post");   // the list, hidden behind the form, is drawn again
        // The two posts from the server plus the new one; card() then proves that the new text
        // reached a row.
        assertEquals(3, ((ViewGroup) AppDriver.view(details, "ll_discussion_list")).getChildCount());
        card(details, "Budgets are plans too.");

        // A reply of spaces only must be dropped: neither the PostReply request nor a stored reply
        // of three spaces may appear.
        reply(card(details, "Plans matter less"), "   ");
        assertFalse(StandInServer.requests().contains("POST api.learning-portal.example/v4/Discussion/PostReply"));
        assertFalse(StandInServer.data.toString().contains("\"replyDescription\":\"   \""));
    }
}
