/*
 * Clears the location loading state two seconds after the location spinner is filled. It hides the
 * progress bar, resets the location prompt, writes the chosen city onto the city label, re-enables
 * location clicks and sets locationLoaded.
 */
package com.evdavia.main.activities;

import android.view.View;

public class CityLocationsResetRunnable implements Runnable {
    public final CityLocationsLoadedRunnable loadedRunnable;

    public CityLocationsResetRunnable(CityLocationsLoadedRunnable cityLocationsLoadedRunnable) {
        this.loadedRunnable = cityLocationsLoadedRunnable;
    }

    @Override
    public void run() {
        this.loadedRunnable.loader.listener.activity.locationProgress.setVisibility(View.GONE);
        this.loadedRunnable.loader.listener.activity.locationText.setText("Select Location");
        // The city label gets the exact name passed to the loader, which is the spinner item text
        // that was picked.
        this.loadedRunnable.loader.listener.activity.cityText.setText(this.loadedRunnable.loader.cityName);
        this.loadedRunnable.loader.listener.activity.locationText.setClickable(true);
        this.loadedRunnable.loader.listener.activity.locationLoaded = true;
    }
}
