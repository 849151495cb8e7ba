package com.evdavia.pcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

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
        StandInServer.start();
    }

    @After
    public void down() {
        StandInServer.stop();
    }

    /** The shown list with this id name (the elective tab in front). */
    static ViewGroup shownList(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return (ViewGroup) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ViewGroup found = shownList(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static ViewGroup shownList(Activity screen, String idName) {
        return shownList(screen.getWindow().getDecorView(), screen.getResources().getIdentifier(idName, "id", screen.getPackageName()));
    }

    /** On the confirmation screen: the papers, the fee the server computed, "Yes" to pay, and the gateway's answer. */
    public static Activity payOnConfirmation(Activity screen, String fee) throws Exception {
        assertEquals(ReregPapersConfirmationActivity.class, screen.getClass());
        assertEquals(2, shownList(screen, "rv_compulsary_list").getChildCount());
        assertEquals(screen.getString(R.string.rupee_symbol) + " " + fee, ResitJobTest.text(screen, "tv_amount"));
        Activity payment = ResitJobTest.confirmWithYes(screen, "btn_confirm_pay");
        assertEquals(PaymentModeSelectionActivity.class, payment.getClass());
        return ResitJobTest.payThroughGateway(payment);
    }

    /** The unpaid answer: the gateway's status shown, the payment screen closed, no receipt, the order left pending. */
    static void cameBackUnpaid(Activity after) {
        assertEquals("Transaction Failed!", ShadowToast.getTextOfLatestToast());
        assertTrue(after instanceof PaymentModeSelectionActivity && after.isFinishing());
        assertEquals("Pending/0", ResitJobTest.localOrders());
    }

    /** Picks the first elective of each category tab and confirms: the confirmation screen. */
    public static Activity chooseOneElectivePerCategory(Activity screen) throws Exception {
        return chooseOneElectivePerCategory(screen, "btn_confirm_pay");
    }

    static Activity chooseOneElectivePerCategory(Activity screen, String button) throws Exception {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) AppDriver.view(screen, "electives_tabLayout")).getChildAt(0);
        for (int tab = 0; tab < 2; tab++) {
            tabs.getChildAt(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            shownList(screen, "rv_optional_list").getChildAt(0).performClick();
        }
        AppDriver.view(screen, button).performClick();
        screen = AppDriver.follow(screen);
        assertEquals(2, shownList(screen, "rv_optional_list").getChildCount());
        return screen;
    }

    @Test
    public void electivesByCategoryAreRequiredThenTheServersFeeIsPaidUnpaid() throws Exception {
        Activity screen = ResitJobTest.fromBurgerMenu("rl_payments");
        assertEquals(OptionalSubjectsActivity.class, screen.getClass());
        AppDriver.view(screen, "btn_confirm_pay").performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("from Marketing Electives"));
        assertEquals(OptionalSubjectsActivity.class, AppDriver.follow(screen).getClass());
        cameBackUnpaid(payOnConfirmation(chooseOneElectivePerCategory(screen), "25000.00"));
    }

    @Test
    public void aSpecialisationChosenShowsTheFeeTheServerComputed() throws Exception {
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
        assertEquals("Finance", ResitJobTest.text(screen, "tv_specialzation_data"));
        cameBackUnpaid(payOnConfirmation(screen, "32000.00"));
    }

    @Test
    public void partPaymentOffersTheServersFeeWithItsBalance() throws Exception {
        Activity screen = ResitJobTest.fromBurgerMenu("rl_payments");
        assertEquals(View.VISIBLE, AppDriver.view(screen, "btn_part_pay").getVisibility());   // the server: fee still required
        screen = chooseOneElectivePerCategory(screen, "btn_part_pay");
        assertEquals(PartPayReregConfirmActivity.class, screen.getClass());
        String fee = screen.getString(R.string.rupee_symbol) + " 25000.00";
        assertEquals(fee, ResitJobTest.text(screen, "tv_amount"));
        assertEquals(fee, ResitJobTest.text(screen, "tv_total_amt"));
        assertEquals(fee, ResitJobTest.text(screen, "tv_balance_amt"));   // nothing paid yet
    }
}
