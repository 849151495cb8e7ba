/*
 * Exercises the help desk screens against StandInServer: the ticket list, raising a ticket signed
 * in and from the sign-in screen, and a new request. The helpers click, type, error and texts wrap
 * AppDriver. Each step taps a view and lets the app open the screen that follows, or reads typed
 * text, a field's error or all the text of a subtree. The validation tests check that each empty
 * field stops the form with its own error before any request is sent, using the server's request
 * log. The success paths check the confirmation screen or dialog and, for a new request, the data
 * the server stored.
 */
package com.evdavia.pcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evdavia.main.activities.HelpDeskActivity;
import com.evdavia.main.activities.HelpDeskHomePageActivity;
import com.evdavia.main.activities.HelpDeskNewRequestActivity;
import com.evdavia.main.activities.HelpDeskRaiseTicketActivity;
import com.evdavia.main.activities.HelpDeskRaiseTicketDetailsActivity;
import com.evdavia.main.activities.HelpDeskTickets;
import com.evdavia.pcp.R;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** Help desk: the ticket list, raising a ticket (signed in, and from the sign-in screen's help link), a new request. */
@RunWith(RobolectricTestRunner.class)
public class HelpDeskJobTest {

    /**
     * The request line the server logs when a ticket is raised; checking it against requests()
     * proves that a refused form sent nothing.
     */
    static final String RAISE = "POST helpdesk.university.example/SummitMobWS/REST/IM_RESTWCF.svc/RestService/IM_LogOrUpdateIncident";

    @Before
    public void up() throws Exception {
        // Clears the app's singletons so each test starts as in a new process.
        AppDriver.newProcess();
        StandInServer.start();
    }

    @After
    public void down() {
        StandInServer.stop();
    }

    /**
     * Taps the view, then follows the app until no new screen opens, and returns the screen in
     * front. When validation keeps the user in place, that is the same screen.
     */
    static Activity click(Activity screen, String id) throws Exception {
        AppDriver.tap(screen, id);
        return AppDriver.follow(screen);
    }

    static void type(Activity screen, String id, String text) {
        ((EditText) AppDriver.view(screen, id)).setText(text);
    }

    /**
     * The error set on the EditText, or null if there is none. Callers wrap it in String.valueOf,
     * so a missing error fails as the text "null" instead of throwing.
     */
    static CharSequence error(Activity screen, String id) {
        return ((EditText) AppDriver.view(screen, id)).getError();
    }

    /**
     * Collects the text of every TextView in the subtree depth first, one per line, including
     * hidden ones. For example, a row with a title TextView and a status TextView gives
     * "title\nstatus\n".
     */
    static String texts(View v) {
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    @Test
    public void signedInStudentSeesTheTicketsAndRaisesOne() throws Exception {
        Activity help = ResitJobTest.fromBurgerMenu("rl_helpdesk");
        assertEquals(HelpDeskHomePageActivity.class, help.getClass());
        Activity tickets = click(help, "tv_help_topics");
        assertEquals(HelpDeskTickets.class, tickets.getClass());
        String list = texts(AppDriver.view(tickets, "help_desk_tickets"));
        assertTrue(list, list.contains("Ticket EXU70001"));
        Activity raise = click(tickets, "tv_tap_button");
        assertEquals(HelpDeskRaiseTicketActivity.class, raise.getClass());
        // signed in: no roll number or e-mail to type, the ticket goes out with the stored profile's e-mail
        assertEquals(View.GONE, AppDriver.view(raise, "roll_no").getVisibility());
        assertEquals(View.GONE, AppDriver.view(raise, "tv_email_id").getVisibility());
        type(raise, "cont_des", "The course book of Business Communication does not open.");
        Activity details = click(raise, "ll_raise_ticket");
        assertEquals(HelpDeskRaiseTicketDetailsActivity.class, details.getClass());
        // The number of the new ticket, as the server returned it.
        assertEquals("Ticket 70002", ((TextView) AppDriver.view(details, "ticket_no")).getText().toString());
        AppDriver.tap(details, "tv_ok_thanks");
        // The thanks button must finish the details screen.
        assertTrue(details.isFinishing());
    }

    @Test
    public void ticketListThatTheServerRefusesEndsItsLoadingWithNoTickets() throws Exception {
        Activity home = StartTest.signIn(AppDriver.start(), "S1001", "secret");
        // Replaced after sign-in, so only the calls from here on get a 500 status with an empty
        // JSON object.
        StandInServer.route("helpdesk.university.example/SummitMobWS/REST/IM_RESTWCF.svc/RestService/IM_GetMyTickets", r -> {
            r.status = 500;
            return "{}";
        });
        Activity tickets = click(AppDriver.open(new Intent(home, HelpDeskHomePageActivity.class)), "tv_help_topics");
        assertEquals(HelpDeskTickets.class, tickets.getClass());
        // The loading dialog must be dismissed even though the list call failed, and no ticket row
        // may appear.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(texts(AppDriver.view(tickets, "help_desk_tickets")).contains("Ticket"));
    }

    @Test
    public void helpLinkOfSignInRefusesATicketWithAnEmptyField() throws Exception {
        // Starts from the sign-in screen without signing in, so the ticket form asks for the roll
        // number and the e-mail.
        Activity help = click(AppDriver.start(), "btn_helpdesk");
        Activity raise = click(click(help, "tv_help_topics"), "tv_tap_button");
        assertEquals(HelpDeskRaiseTicketActivity.class, raise.getClass());
        click(raise, "ll_raise_ticket");
        // The fields are checked in order: roll number, then e-mail, then description. Filling one
        // field brings up the next field's error.
        assertEquals("Enter roll number", String.valueOf(error(raise, "roll_no")));
        type(raise, "roll_no", "S1001");
        click(raise, "ll_raise_ticket");
        assertEquals("Enter registered email Id", String.valueOf(error(raise, "tv_email_id")));
        type(raise, "tv_email_id", "asha.rao@example.com");
        // A description of spaces only must count as empty.
        type(raise, "cont_des", "   ");
        click(raise, "ll_raise_ticket");
        assertEquals(raise.getString(R.string.help_desk_description), String.valueOf(error(raise, "cont_des")));
        // None of the three refused attempts reached the server.
        assertFalse(StandInServer.requests().contains(RAISE));
        AppDriver.tap(raise, "ll_cancel");
        assertTrue(raise.isFinishing());
    }

    @Test
    public void newRequestIsStoredAndAnsweredOnlyWithDescriptionAndSubject() throws Exception {
        Activity home = StartTest.signIn(AppDriver.start(), "S1001", "secret");
        Activity request = click(AppDriver.open(new Intent(home, HelpDeskActivity.class)), "iv_new");
        assertEquals(HelpDeskNewRequestActivity.class, request.getClass());
        // The request count before submitting, used to prove that the refused attempts sent
        // nothing.
        int before = StandInServer.requests().size();
        click(request, "extv_help_desk_button");
        assertEquals("Please enter description", String.valueOf(error(request, "et_description")));
        type(request, "et_description", "Please send me the exam hall ticket again.");
        click(request, "extv_help_desk_button");
        assertEquals("Please enter subject", String.valueOf(error(request, "et_sub_")));
        assertEquals(before, StandInServer.requests().size());
        type(request, "et_sub_", "Hall ticket");
        // Tapped without follow, because the result comes as a dialog; the loop below drives the
        // looper for at most 10 s.
        AppDriver.tap(request, "extv_help_desk_button");
        long end = System.currentTimeMillis() + 10000;
        // Keeps looping while the latest dialog is still the ProgressDialog. Once the server
        // answers, an AlertDialog carries the result.
        while (ShadowDialog.getLatestDialog() instanceof ProgressDialog && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals("Request has been processed successfully , status will be updated shortly.",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The first stored request under services.helpdesk.requests must hold the typed
        // description, with the subject as its title.
        JsonObject stored = StandInServer.data.getAsJsonObject("services").getAsJsonObject("helpdesk").getAsJsonArray("requests").get(0).getAsJsonObject();
        assertEquals("Please send me the exam hall ticket again.", stored.get("description").getAsString());
        assertEquals("Hall ticket", stored.get("title").getAsString());
    }
}
