/*
 * Ends the city-loading state two seconds after the city spinner is filled. It hides the city
 * progress bar, puts both labels back to their "Select …" prompts, makes them clickable again and
 * sets the activity's cityLoaded flag.
 */
package com.evdavia.main.activities;

import android.view.View;

public class CitiesResetRunnable implements Runnable {
    public final CitiesLoadedRunnable loadedRunnable;

    public CitiesResetRunnable(CitiesLoadedRunnable citiesLoadedRunnable) {
        this.loadedRunnable = citiesLoadedRunnable;
    }

    @Override
    public void run() {
        this.loadedRunnable.loader.listener.activity.cityProgress.setVisibility(View.GONE);
        // onBackPressed compares these exact prompt strings (ignoring case), so leaving the screen
        // is refused while they are shown.
        this.loadedRunnable.loader.listener.activity.cityText.setText("Select City");
        this.loadedRunnable.loader.listener.activity.locationText.setText("Select Location");
        this.loadedRunnable.loader.listener.activity.cityText.setClickable(true);
        this.loadedRunnable.loader.listener.activity.locationText.setClickable(true);
        this.loadedRunnable.loader.listener.activity.cityLoaded = true;
    }
}
