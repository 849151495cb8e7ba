/*
 * Binds the loaded locations on the UI thread through populateLocationSpinner, then posts
 * CityLocationsResetRunnable two seconds later to clear the loading state.
 */
package com.evdavia.main.activities;

import android.os.Handler;

public class CityLocationsLoadedRunnable implements Runnable {
    public final CityLocationLoader loader;

    public CityLocationsLoadedRunnable(CityLocationLoader cityLocationLoader) {
        this.loader = cityLocationLoader;
    }

    @Override
    public void run() {
        this.loader.listener.activity.populateLocationSpinner(this.loader.cityList);
        new Handler().postDelayed(new CityLocationsResetRunnable(this), 2000L);
    }
}
