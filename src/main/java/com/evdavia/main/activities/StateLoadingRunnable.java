/*
 * Switches both the city and location rows into their loading state while cities for a newly
 * chosen state are fetched. It hides both spinners, shows the city progress bar and the "-Loading
 * Cities-" / "-Loading Location-" labels, and makes both labels unclickable.
 */
package com.evdavia.main.activities;

import android.view.View;

public class StateLoadingRunnable implements Runnable {
    public final StateSpinnerListener spinnerListener;

    public StateLoadingRunnable(StateSpinnerListener stateSpinnerListener) {
        this.spinnerListener = stateSpinnerListener;
    }

    @Override
    public void run() {
        this.spinnerListener.activity.citySpinner.setVisibility(View.GONE);
        this.spinnerListener.activity.locationSpinner.setVisibility(View.GONE);
        this.spinnerListener.activity.cityProgress.setVisibility(View.VISIBLE);
        this.spinnerListener.activity.cityText.setVisibility(View.VISIBLE);
        this.spinnerListener.activity.cityText.setText("-Loading Cities-");
        this.spinnerListener.activity.locationText.setVisibility(View.VISIBLE);
        this.spinnerListener.activity.locationText.setText("-Loading Location-");
        // While these loading texts show, onBackPressed refuses to leave. CitiesResetRunnable
        // later replaces both texts and restores clicks.
        this.spinnerListener.activity.locationText.setClickable(false);
        this.spinnerListener.activity.cityText.setClickable(false);
    }
}
