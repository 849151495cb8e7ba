/* Stand-in for the Atom mobile payment SDK's pay activity. No payment is made here: started with the
 * app's extras it finishes at once with the SDK's answer for a failed transaction. */
package com.atom.mobilepaymentsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.ActivityWrapper;
import unnamed.PaymentResponseHandler;

public class PayActivity extends Activity {
    /** Test hook only: off by default, and nothing outside a test sets it. */
    static boolean paidForTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        boolean paid = paidForTest;
        ActivityWrapper state = new ActivityWrapper(this);
        state.transactionStatus = paid ? "Transaction Successful!" : "Transaction Failed!";
        state.responseKeys = new String[] {"f_code", "mer_txn", "amt", "date", "discriminator"};
        state.responseValues = new String[] {paid ? "success_00" : "F_05", in.getStringExtra("txnid"),
                in.getStringExtra("amt"), in.getStringExtra("date"), in.getStringExtra("discriminator")};
        new PaymentResponseHandler(state, this).finishActivity();
    }
}
