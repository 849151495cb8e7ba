/*
 * Fills the activity's city spinner on the calling thread's looper using the loader's results,
 * then posts CitiesResetRunnable after two seconds to restore the city and location prompts.
 */
package com.evdavia.main.activities;

import android.os.Handler;

public class CitiesLoadedRunnable implements Runnable {
    public final CityLoaderTask loader;

    public CitiesLoadedRunnable(CityLoaderTask cityLoaderTask) {
        this.loader = cityLoaderTask;
    }

    @Override
    public void run() {
        CityLoaderTask cityLoaderTask = this.loader;
        cityLoaderTask.listener.activity.populateCitySpinner(cityLoaderTask.uniqueCities, cityLoaderTask.stateDesc, cityLoaderTask.listener.states);
        new Handler().postDelayed(new CitiesResetRunnable(this), 2000L);
    }
}
