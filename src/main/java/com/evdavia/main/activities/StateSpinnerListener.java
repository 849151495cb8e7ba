package com.evdavia.main.activities;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class StateSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final ResitPapersConfirmationActivity activity;
    public final List states;

    public StateSpinnerListener(ResitPapersConfirmationActivity activity, List states) {
        this.activity = activity;
        this.states = states;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
        // Get selected state name from spinner
        String stateName = parent.getItemAtPosition(position).toString();

        // Post the loading state update to the view
        activity.cityProgress.post(new StateLoadingRunnable(this));

        // Convert state name to its corresponding description code using static map
        String stateDesc = SMUDEUtils.mResitStatesMap.get(stateName);

        // List for all city names found for the state
        List rawCities = new ArrayList();

        // Save selected state name in shared preferences
        SharedPreferencesUtil.savePreferences(activity, "PREF_LOCATION_DATA_STATEDESC", stateName);

        // List for the deduplicated city names
        List uniqueCities = new ArrayList();

        // Start a background thread to load city data from XML
        CityLoaderTask task = new CityLoaderTask(this, stateDesc, rawCities, uniqueCities);
        new Thread(task).start();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        Log.e("ResitPapers", "onNothingSelected");
    }
}
