/*
 * Puts the location row into its loading state: hides the location spinner, shows the progress bar
 * and the "-Loading Location-" label, and makes that label unclickable until
 * CityLocationsResetRunnable re-enables it.
 */
package com.evdavia.main.activities;

import android.view.View;

public class CityLoadingRunnable implements Runnable {
    public final CityItemSelectedListener listener;

    public CityLoadingRunnable(CityItemSelectedListener cityItemSelectedListener) {
        this.listener = cityItemSelectedListener;
    }

    @Override
    public void run() {
        this.listener.activity.locationSpinner.setVisibility(View.GONE);
        this.listener.activity.locationProgress.setVisibility(View.VISIBLE);
        this.listener.activity.locationText.setVisibility(View.VISIBLE);
        this.listener.activity.locationText.setText("-Loading Location-");
        this.listener.activity.locationText.setClickable(false);
    }
}
