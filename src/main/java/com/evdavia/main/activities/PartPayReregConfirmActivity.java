package com.evdavia.main.activities;

import android.os.Bundle;

/*
 * Re-registration confirmation in part-payment mode: the ReregPapersConfirmationActivity screen
 * with its part-payment (balance) section, for the papers the caller hands over.
 */
public class PartPayReregConfirmActivity extends ReregPapersConfirmationActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isPartPayment = true;
        super.onCreate(savedInstanceState);
    }
}
