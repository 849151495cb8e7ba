/*
 * Handles a pick in the city spinner. It stores the city in shared preferences and mirrors it into
 * the activity, then queues the location-loading UI. Finally it starts a background thread that
 * collects that city's locations for the state name captured when this listener was built.
 */
package com.evdavia.main.activities;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class CityItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final ResitPapersConfirmationActivity activity;
    public final String stateName;

    public CityItemSelectedListener(ResitPapersConfirmationActivity activity, String stateName) {
        this.activity = activity;
        this.stateName = stateName;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        String obj = adapterView.getItemAtPosition(i).toString();
        SharedPreferencesUtil.savePreferences(this.activity, "PREF_LOCATION_DATA_CITYDESC", obj);
        this.activity.selectedCity = SharedPreferencesUtil.readPreferences(this.activity, "PREF_LOCATION_DATA_CITYDESC", "");
        // Posting through the progress bar queues the loading UI on the main thread ahead of the
        // worker's result, which also arrives through the main thread's queue.
        this.activity.locationProgress.post(new CityLoadingRunnable(this));
        // A fresh list for each selection is filled by CityLocationLoader and later bound by
        // populateLocationSpinner, so locations of an earlier city never mix in.
        List<String> arrayList = new ArrayList<>();
        SMUDEUtils.getTruncatedLoginName();
        new Thread(new CityLocationLoader(this, obj, arrayList)).start();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        Log.e("ResitPapers", "onNothingSelected");
    }
}
