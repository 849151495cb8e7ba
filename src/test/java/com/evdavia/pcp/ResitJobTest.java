package com.evdavia.pcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.atom.mobilepaymentsdk.PayActivity;
import com.evdavia.main.activities.BurgerMenu;
import com.evdavia.main.activities.PaymentModeSelectionActivity;
import com.evdavia.main.activities.ResitPapersConfirmationActivity;
import com.evdavia.main.activities.SectionPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import unnamed.AttachmentRepository;
import unnamed.Tables;

/** Resit papers from the burger menu: pending papers, selection and total, payment (unpaid). */
@RunWith(RobolectricTestRunner.class)
public class ResitJobTest {

    @Before
    public void up() throws Exception {
        AppDriver.newProcess();
        StandInServer.start();
    }

    @After
    public void down() {
        StandInServer.stop();
    }

    /** Signs in, opens the burger menu as the home screen does (with the programme) and taps an entry. */
    public static Activity fromBurgerMenu(String entry) throws Exception {
        StartTest.signIn(AppDriver.start(), "S1001", "secret");
        return menuEntry(entry);
    }

    /** Opens the burger menu of a signed-in student as the home screen does and taps an entry. */
    static Activity menuEntry(String entry) throws Exception {
        Intent menu = new Intent(RuntimeEnvironment.getApplication(), BurgerMenu.class).putExtra("prog_id", "PG1");
        Activity burger = AppDriver.open(menu);
        AppDriver.tap(burger, entry);
        return AppDriver.follow(burger);
    }

    public static String text(Activity screen, String id) {
        return ((TextView) AppDriver.view(screen, id)).getText().toString();
    }

    /** Clicks the view and answers "Yes" in the confirmation dialog it opens. */
    public static Activity confirmWithYes(Activity screen, String button) throws Exception {
        AppDriver.view(screen, button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return AppDriver.follow(screen);
    }

    /** Pending papers listed, both selected (total as priced by the server), Proceed and "Yes": the payment screen. */
    public static Activity payForBothPapers() throws Exception {
        Activity screen = fromBurgerMenu("rl_resit_payment");
        assertEquals(SectionPageActivity.class, screen.getClass());
        ViewGroup grid = (ViewGroup) AppDriver.view(screen, "rv_pending_papers");
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        assertEquals("2 Subjects Selected", text(screen, "tv_no_subjects"));
        assertEquals(screen.getString(R.string.rupee_symbol) + " 2700.00", text(screen, "tv_amount"));
        AppDriver.tap(screen, "button_proceed");
        screen = AppDriver.follow(screen);
        assertEquals(ResitPapersConfirmationActivity.class, screen.getClass());
        assertEquals(screen.getString(R.string.rupee_symbol) + " 2700.0", text(screen, "tv_amount"));
        screen = confirmWithYes(screen, "btn_confirm_pay");
        assertEquals(PaymentModeSelectionActivity.class, screen.getClass());
        return screen;
    }

    /** The names of the cards or banks listed on the payment screen. */
    static String banks(Activity payment) {
        ViewGroup list = (ViewGroup) AppDriver.view(payment, "banks_list");
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(' ').append(((TextView) list.getChildAt(i).findViewById(R.id.bank_name)).getText());
        }
        return names.toString().trim();
    }

    /** The amount the app last handed the gateway. */
    static String sentToGateway;

    /** Taps the first card or bank listed; the gateway runs as Android would run it and its result comes back to the screen. */
    public static Activity payThroughGateway(Activity payment) throws Exception {
        AppDriver.tap(((ViewGroup) AppDriver.view(payment, "banks_list")).getChildAt(0), "the first bank");
        Intent toGateway = shadowOf(payment).getNextStartedActivityForResult().intent;
        sentToGateway = toGateway.getStringExtra("amt");
        assertEquals(toGateway, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(PayActivity.class.getName(), toGateway.getComponent().getClassName());
        Activity gateway = Robolectric.buildActivity(PayActivity.class, toGateway).setup().get();
        assertTrue(gateway.isFinishing());
        shadowOf(payment).receiveResult(toGateway, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        return AppDriver.follow(payment);
    }

    /** The local orders: status and order type (1 resit, 0 re-registration) of each. */
    public static String localOrders() {
        StringBuilder out = new StringBuilder();
        try (Cursor c = AttachmentRepository.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .query(Tables.ORDERS_TABLE, new String[]{Tables.STATUS, Tables.ORDER_TYPE}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                out.append(c.getString(0)).append('/').append(c.getString(1)).append(' ');
            }
        }
        return out.toString().trim();
    }

    @Test
    public void twoPendingPapersPaidComeBackUnpaid() throws Exception {
        Activity payment = payForBothPapers();
        assertEquals("Visa MasterCard Maestro", banks(payment));       // Credit card, marked
        assertTrue(AppDriver.view(payment, "cc_line").isShown() && !AppDriver.view(payment, "net_line").isShown());
        AppDriver.tap(payment, "netbanking_layout");
        assertEquals("State Bank Union Bank City Co-operative Bank", banks(payment));
        assertTrue(AppDriver.view(payment, "net_line").isShown() && !AppDriver.view(payment, "cc_line").isShown());
        Activity after = payThroughGateway(payment);
        assertEquals("2700.0", sentToGateway);
        assertEquals("Transaction Failed!", ShadowToast.getTextOfLatestToast());
        assertTrue(after == payment && !payment.isFinishing());        // net banking: open for another try
        assertEquals("Pending/1", localOrders());
        assertFalse(StandInServer.requests().contains("POST orders-api.example/resit_courses/fetchResitCourses/update"));
    }

    @Test
    public void proceedingWithNoPaperSelectedIsRefused() throws Exception {
        Activity screen = fromBurgerMenu("rl_resit_payment");
        AppDriver.view(screen, "button_proceed").performClick();
        assertEquals("No courses selected.", ShadowToast.getTextOfLatestToast());
        assertEquals(SectionPageActivity.class, AppDriver.follow(screen).getClass());
    }
}
