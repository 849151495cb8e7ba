/*
 * Runs the resit and re-registration payment flows against StandInServer with
 * PayActivity.paidForTest switched on. Each test checks the receipt screen and the orders kept
 * both locally and on the server. up starts a fresh app process and the server, then sets the
 * flag. down clears the flag, stops the server and removes the port property, so later tests start
 * without them.
 */
package com.atom.mobilepaymentsdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.evdavia.main.activities.ResitPaymentReceiptActivity;
import com.evdavia.pcp.AppDriver;
import com.evdavia.pcp.R;
import com.evdavia.pcp.ReregJobTest;
import com.evdavia.pcp.ResitJobTest;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** Only here, in a test, the gateway stand-in is set to paid: the receipt, and the order recorded as paid. */
@RunWith(RobolectricTestRunner.class)
public class PaidGatewayTest {

    @Before
    public void up() throws Exception {
        AppDriver.newProcess();
        System.setProperty("stand-in.port", "0");     // no plain http here: the services answer on https
        StandInServer.start();
        PayActivity.paidForTest = true;
    }

    @After
    public void down() {
        PayActivity.paidForTest = false;
        StandInServer.stop();
        System.clearProperty("stand-in.port");
    }

    /**
     * Reads the first order in the server's services data, so each test expects its payment to be
     * the first order recorded.
     */
    static JsonObject serverOrder() {
        return StandInServer.data.getAsJsonObject("services").getAsJsonArray("orders").get(0).getAsJsonObject();
    }

    /**
     * A receipt passes when it is a ResitPaymentReceiptActivity, its receipt view is visible, and
     * the total reads the rupee symbol, a space and the amount, such as 2700.00.
     */
    static void showsReceipt(Activity receipt, String amount) {
        assertEquals(ResitPaymentReceiptActivity.class, receipt.getClass());
        assertEquals(View.VISIBLE, AppDriver.view(receipt, "rl_reciept_view").getVisibility());
        assertEquals(receipt.getString(R.string.rupee_symbol) + " " + amount, ResitJobTest.text(receipt, "tv_total_amount"));
    }

    @Test
    public void aPaidResitShowsTheReceiptAndIsRecordedAsPaid() throws Exception {
        // Paying for both papers totals 2700.00. The server order must list two subjects, counted
        // by splitting its comma-separated subjects string.
        showsReceipt(ResitJobTest.payThroughGateway(ResitJobTest.payForBothPapers()), "2700.00");
        assertEquals("Success/1", ResitJobTest.localOrders());
        assertEquals("completed", serverOrder().get("status").getAsString());
        assertEquals(2, serverOrder().get("subjects").getAsString().split(",").length);
    }

    @Test
    public void aPaidReRegistrationShowsTheReceiptAndIsRecordedAsPaid() throws Exception {
        Activity electives = ResitJobTest.fromBurgerMenu("rl_payments");
        // Choosing one elective per category leads to a confirmation of 25000.00. That amount must
        // also be the receipt total and appear in the received message.
        Activity receipt = ReregJobTest.payOnConfirmation(ReregJobTest.chooseOneElectivePerCategory(electives), "25000.00");
        showsReceipt(receipt, "25000.00");
        assertEquals("Full Payment of " + receipt.getString(R.string.rupee_symbol) + " 25000.00 has been recieved Successfully!",
                ResitJobTest.text(receipt, "tv_payment_recieved"));
        assertEquals("Success/0", ResitJobTest.localOrders());
        assertEquals("completed", serverOrder().get("status").getAsString());
    }
}
