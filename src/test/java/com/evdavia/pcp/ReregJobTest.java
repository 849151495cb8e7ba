/*
 * Tests re-registration payment reached from the burger menu's payments entry, reusing
 * ResitJobTest's sign-in, dialog, gateway and local-order helpers. The screen that opens depends
 * on StandInServer.data: the elective screen by default, the specialisation screen once the
 * student's offer lists specialisations, and the part-pay button when the server still requires a
 * fee. shownList finds the visible list by id name because each elective tab has a list with the
 * same id. Every path ends in payOnConfirmation and then cameBackUnpaid, which expects a failed
 * transaction and a pending re-registration order.
 */
package com.evdavia.pcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evdavia.main.activities.OptionalSubjectsActivity;
import com.evdavia.main.activities.PartPayReregConfirmActivity;
import com.evdavia.main.activities.PaymentModeSelectionActivity;
import com.evdavia.main.activities.ReregPapersConfirmationActivity;
import com.evdavia.main.activities.SpecalizationActivity;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Re-registration from the burger menu's payments: papers, electives or a specialisation, the fee, payment (unpaid). */
@RunWith(RobolectricTestRunner.class)
public class ReregJobTest {

    @Before
    public void up() throws Exception {
        AppDriver.newProcess();
        System.setProperty("stand-in.port", "0");     // no plain http here: the services answer on https
        StandInServer.start();
    }

    @After
    public void down() {
        StandInServer.stop();
        // Cleared so the port setting does not reach other test classes run in the same JVM.
        System.clearProperty("stand-in.port");
    }

    /** The shown list with this id name (the elective tab in front). */
    static ViewGroup shownList(View v, int id) {
        // isShown also requires every ancestor to be visible, so a list with this id inside a
        // hidden tab page is skipped.
        if (v.getId() == id && v.isShown()) {
            return (ViewGroup) v;
        }
        // Depth-first in child order: the first shown match wins, leaves that are not ViewGroups
        // end the loop at once, and null comes back when nothing matches.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ViewGroup found = shownList(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static ViewGroup shownList(Activity screen, String idName) {
        // The id is resolved from its name at run time; an unknown name gives 0.
        return shownList(screen.getWindow().getDecorView(), screen.getResources().getIdentifier(idName, "id", screen.getPackageName()));
    }

    /** On the confirmation screen: the papers, the fee the server computed, "Yes" to pay, and the gateway's answer. */
    public static Activity payOnConfirmation(Activity screen, String fee) throws Exception {
        assertEquals(ReregPapersConfirmationActivity.class, screen.getClass());
        assertEquals(2, shownList(screen, "rv_compulsary_list").getChildCount());
        // The fee is formatted as the rupee symbol, a space, then the server's amount, e.g. fee
        // "25000.00" expects the symbol followed by " 25000.00".
        assertEquals(screen.getString(R.string.rupee_symbol) + " " + fee, ResitJobTest.text(screen, "tv_amount"));
        Activity payment = ResitJobTest.confirmWithYes(screen, "btn_confirm_pay");
        assertEquals(PaymentModeSelectionActivity.class, payment.getClass());
        return ResitJobTest.payThroughGateway(payment);
    }

    /** The unpaid answer: the gateway's status shown, the payment screen closed, no receipt, the order left pending. */
    static void cameBackUnpaid(Activity after) {
        // The toast is the gateway's failure status passed on by the app.
        assertEquals("Transaction Failed!", ShadowToast.getTextOfLatestToast());
        assertTrue(after instanceof PaymentModeSelectionActivity && after.isFinishing());
        // Exactly one local order: status Pending, order type 0, which is re-registration.
        assertEquals("Pending/0", ResitJobTest.localOrders());
    }

    /** Picks the first elective of each category tab and confirms: the confirmation screen. */
    public static Activity chooseOneElectivePerCategory(Activity screen) throws Exception {
        // The public form confirms with btn_confirm_pay and also checks that both chosen electives
        // reached the confirmation list.
        screen = chooseOneElectivePerCategory(screen, "btn_confirm_pay");
        assertEquals(2, shownList(screen, "rv_optional_list").getChildCount());
        return screen;
    }

    static Activity chooseOneElectivePerCategory(Activity screen, String button) throws Exception {
        // The TabLayout's first child is the strip that holds the tab views themselves.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) AppDriver.view(screen, "electives_tabLayout")).getChildAt(0);
        // Exactly two category tabs are expected; a third would stay unchosen.
        for (int tab = 0; tab < 2; tab++) {
            tabs.getChildAt(tab).performClick();
            // Idling lets the tab switch finish before the visible list is searched.
            shadowOf(Looper.getMainLooper()).idle();
            // Searched again for each tab, since each tab shows its own list under the same id.
            ViewGroup list = shownList(screen, "rv_optional_list");
            for (int row = 0; row < 2; row++) {   // the two rows in front span the list, inside the window
                // Each row must fill the list's width inside its padding and be at least partly
                // inside the window.
                assertEquals(list.getWidth() - list.getPaddingLeft() - list.getPaddingRight(), list.getChildAt(row).getWidth());
                assertTrue(list.getChildAt(row).getGlobalVisibleRect(new Rect()));
            }
            list.getChildAt(0).performClick();
        }
        AppDriver.view(screen, button).performClick();
        return AppDriver.follow(screen);
    }

    @Test
    public void electivesByCategoryAreRequiredThenTheServersFeeIsPaidUnpaid() throws Exception {
        Activity screen = ResitJobTest.fromBurgerMenu("rl_payments");
        assertEquals(OptionalSubjectsActivity.class, screen.getClass());
        // The strip height must be positive and under 100 dp in pixels, e.g. below 200 px at
        // density 2.
        int strip = AppDriver.view(screen, "electives_tabLayout").getHeight();   // the tab strip takes its own height
        assertTrue(strip + " px", strip > 0 && strip < screen.getResources().getDisplayMetrics().density * 100);
        assertTrue(AppDriver.view(screen, "btn_part_pay").getGlobalVisibleRect(new Rect()));   // and the rows and buttons below it show
        assertTrue(shownList(screen, "rv_optional_list").getChildAt(0).getGlobalVisibleRect(new Rect()));
        // Confirming before choosing is refused with a toast naming an unchosen category, and the
        // follow shows the screen did not change.
        AppDriver.view(screen, "btn_confirm_pay").performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("from Marketing Electives"));
        assertEquals(OptionalSubjectsActivity.class, AppDriver.follow(screen).getClass());
        cameBackUnpaid(payOnConfirmation(chooseOneElectivePerCategory(screen), "25000.00"));
    }

    @Test
    public void aSpecialisationChosenShowsTheFeeTheServerComputed() throws Exception {
        // Adding two specialisations to the student's offer in the server data before the menu
        // opens makes payments open the specialisation screen instead.
        JsonArray offer = StandInServer.data.getAsJsonObject("services").getAsJsonObject("rereg").getAsJsonObject("students")
                .getAsJsonObject("S1001").getAsJsonArray("offer");
        offer.add("SP1");
        offer.add("SP2");
        Activity screen = ResitJobTest.fromBurgerMenu("rl_payments");
        assertEquals(SpecalizationActivity.class, screen.getClass());
        ViewGroup list = shownList(screen, "rv_speclization_list");
        assertEquals(2, list.getChildCount());
        list.getChildAt(0).performClick();
        AppDriver.view(screen, "btn_proceed").performClick();
        screen = AppDriver.follow(screen);
        // The first row chosen is the one shown on the confirmation screen as "Finance".
        assertEquals("Finance", ResitJobTest.text(screen, "tv_specialzation_data"));
        cameBackUnpaid(payOnConfirmation(screen, "32000.00"));
    }

    /** Enters the amount to pay now and goes on: the confirmation screen in part-payment mode. */
    static Activity partPay(Activity amountScreen, String amount) throws Exception {
        ((EditText) AppDriver.view(amountScreen, "et_part_pay_amount")).setText(amount);
        AppDriver.view(amountScreen, "btn_part_pay_proceed").performClick();
        return AppDriver.follow(amountScreen);
    }

    @Test
    public void partPaymentPaysTheAmountEnteredAndShowsTheBalance() throws Exception {
        Activity screen = ResitJobTest.fromBurgerMenu("rl_payments");
        // The part-pay button shows only because the server reports the fee still required.
        assertEquals(View.VISIBLE, AppDriver.view(screen, "btn_part_pay").getVisibility());   // the server: fee still required
        Activity amountScreen = chooseOneElectivePerCategory(screen, "btn_part_pay");
        assertEquals(PartPayReregConfirmActivity.class, amountScreen.getClass());

        // Paying 0 passes the amount screen; the refusal comes from the confirmation screen after
        // "Yes".
        screen = partPay(amountScreen, "0");   // the confirmation screen refuses nothing to pay
        ResitJobTest.confirmWithYes(screen, "btn_confirm_pay");
        assertEquals("Payment Amount is less than or equal to Rs.0", ShadowToast.getTextOfLatestToast());
        // The refused confirmation screen is closed, so the next part payment starts again from
        // the same amount screen.
        screen.finish();

        screen = partPay(amountScreen, "10000");
        assertEquals(ReregPapersConfirmationActivity.class, screen.getClass());
        assertEquals(2, shownList(screen, "rv_optional_list").getChildCount());   // the electives handed on
        String rupee = screen.getString(R.string.rupee_symbol) + " ";
        // Balance is total minus paid: 25000.00 - 10000.00 = 15000.00, read as total/paid/balance.
        assertEquals(rupee + "25000.00/" + rupee + "10000.00/" + rupee + "15000.00", ResitJobTest.text(screen, "tv_total_amt") + "/"
                + ResitJobTest.text(screen, "tv_paid_amt") + "/" + ResitJobTest.text(screen, "tv_balance_amt"));
        // The confirmation still shows the full 25000.00 fee while the gateway receives only the
        // part amount.
        cameBackUnpaid(payOnConfirmation(screen, "25000.00"));
        // The gateway gets the amount as a decimal string, "10000.0", not the "10000" typed in.
        assertEquals("10000.0", ResitJobTest.sentToGateway);
    }
}
