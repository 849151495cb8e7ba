/*
 * Confirmation screen for selected resit papers. It lists the courses passed in the launching
 * intent and shows the program name, the total fee and the profile's name, phone and email. The
 * user picks a location through chained state, city and location spinners, while small runnables
 * switch progress bars and the "Select …" / "-Loading …-" labels on the UI thread. Every choice is
 * stored under PREF_LOCATION_DATA_* preference keys, and onResume rebuilds the billing address and
 * labels from them. The confirm button opens ResitConfirmDialogFragment, and proceedToPayment
 * packs a ResitModel and the course list into an intent for PaymentModeSelectionActivity.
 */
package com.evdavia.main.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.ResitModel;
import com.evdavia.main.models.ResitPapersResponseModelV2;
import com.evdavia.main.utilities.CursorUtils;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import libs.evdavia.com.activityhandler.BaseActivity;

import unnamed.ApiKeyDecryptor;
import unnamed.BillingAddressEditFragment;
import unnamed.ContextColors;
import unnamed.EncryptedStrings;
import unnamed.FragmentTransactionCompat;
import unnamed.FooterFragment;
import unnamed.SmudeDatabase;
import unnamed.LocationEditFragment;
import unnamed.ResitConfirmDialogFragment;
import unnamed.ResitSubjectAdapter;

public class ResitPapersConfirmationActivity extends BaseActivity implements View.OnClickListener {

    // These fields hold UI components and data used within this activity
    public TextView programText;
    public TextView amountText;
    public TextView nameText;
    public TextView phoneText;
    public TextView emailText;
    public RecyclerView subjectList;
    public Button confirmButton;
    public ProgressBar emailProgress;
    /**
     * Mirror of PREF_LOCATION_DATA_LOCATION, refreshed each time the location spinner reports a
     * selection.
     */
    public String selectedLocation;
    /**
     * Mirror of PREF_LOCATION_DATA_CITYDESC, set by CityItemSelectedListener.
     */
    public String selectedCity;
    /**
     * Set true by CityLocationsResetRunnable once the location list is shown; cityLoaded below is
     * set the same way by CitiesResetRunnable.
     */
    public boolean locationLoaded;
    public boolean cityLoaded;
    public TextView locationText;
    public TextView cityText;
    public TextView stateText;
    public TextView countryText;
    public Spinner locationSpinner;
    public Spinner citySpinner;
    public Spinner stateSpinner;
    public Spinner countrySpinner;

    public LinearLayout footerLayout;
    public ImageView closeIcon;
    public TextView billingAddressText;

    public LinearLayout locationContainer;
    public LinearLayout billingContainer;

    public ProgressBar cityProgress;
    public ProgressBar locationProgress;
    public ImageView locationEditIcon;
    /**
     * Courses read from the intent in extractArguments; null until then, and calculateTotalPrice
     * iterates it, so it must be set before any total is computed.
     */
    public List<ResitPapersResponseModelV2.Data.Course> courses = null;
    /**
     * State names taken from SMUDEUtils.mResitStatesMap keys in initViews and de-duplicated there
     * before binding to the state spinner.
     */
    public List<String> states;
    /**
     * Loaded from PREF_LOCATION_DATA_DO_NOT_TRANSFER in onResume; while it holds a non-empty
     * value, onClick ignores taps on the edit icon and the state, city and location labels.
     */
    public String doNotTransfer;
    /**
     * Location, city, state and country joined in onResume; sent as the ResitModel location in
     * proceedToPayment.
     */
    public String billingAddress;

    public ResitPapersConfirmationActivity() {
        new ArrayList<>();
        this.states = new ArrayList<>();
        this.doNotTransfer = "";
        this.billingAddress = "";
        new ArrayList<>();
    }

    /**
     * Shows the phone and email and swaps the email progress bar (made visible at the end of
     * initViews) back for the email text. It also saves both values under the profile preference
     * keys.
     */
    public void updateContactInfo(String ph, String email) {
        this.emailText.setText(email);
        this.phoneText.setText(ph);
        this.emailText.setVisibility(View.VISIBLE);
        this.emailProgress.setVisibility(View.GONE);
        SharedPreferencesUtil.savePreferences(this, AppConstants.PREF_PROFILE_EMAIL, email);
        SharedPreferencesUtil.savePreferences(this, AppConstants.PREF_PROFILE_PHONE, ph);
    }

    /**
     * Binds the location list to the location spinner and preselects the row matching the stored
     * PREF_LOCATION_DATA_LOCATION value.
     */
    public void populateLocationSpinner(List<String> locations) {
        ArrayAdapter<String> locationAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item_v2, locations);
        locationAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_v2);
        int selectedLocationIndex = locationAdapter.getPosition(SharedPreferencesUtil.readPreferences(this, "PREF_LOCATION_DATA_LOCATION", ""));
        locationSpinner.setAdapter(locationAdapter);
        locationSpinner.setSelection(selectedLocationIndex);
        // Each reported selection writes the choice to preferences, mirrors it into
        // selectedLocation and shows it on the location label.
        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedLocation = parent.getItemAtPosition(position).toString();
                SharedPreferencesUtil.savePreferences(ResitPapersConfirmationActivity.this, "PREF_LOCATION_DATA_LOCATION", selectedLocation);
                // Read back from preferences so the field holds the same value onResume will later
                // use for the billing address.
                ResitPapersConfirmationActivity.this.selectedLocation = SharedPreferencesUtil.readPreferences(ResitPapersConfirmationActivity.this, "PREF_LOCATION_DATA_LOCATION", "");
                Log.e("ResitPapers", "onItemSelected");
                ResitPapersConfirmationActivity.this.locationText.setText(selectedLocation);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.e("ResitPapers", "onNothingSelected");
            }
        });
    }

    /**
     * Same binding pattern as populateLocationSpinner, keyed by PREF_LOCATION_DATA_CITYDESC. The
     * state name goes to CityItemSelectedListener so that location lookups are filtered by it.
     */
    public void populateCitySpinner(List<String> cityNames, String stateName, List<String> cityList) {
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item_v2, cityNames);
        cityAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_v2);
        int selectedCityIndex = cityAdapter.getPosition(SharedPreferencesUtil.readPreferences(this, "PREF_LOCATION_DATA_CITYDESC", ""));
        citySpinner.setAdapter(cityAdapter);
        citySpinner.setSelection(selectedCityIndex);
        citySpinner.setOnItemSelectedListener(new CityItemSelectedListener(this, stateName));
    }

    /**
     * Binds the state names, preselects the stored PREF_LOCATION_DATA_STATEDESC row and attaches a
     * StateSpinnerListener that receives an empty city list.
     */
    public void populateStateSpinner(List<String> states) {
        ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item_v2, states);
        List<String> cityList = new ArrayList<>();
        stateAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_v2);
        int selectedStateIndex = stateAdapter.getPosition(SharedPreferencesUtil.readPreferences(this, "PREF_LOCATION_DATA_STATEDESC", ""));
        stateSpinner.setPrompt("State");
        stateSpinner.setAdapter(stateAdapter);
        stateSpinner.setSelection(selectedStateIndex);
        stateSpinner.setOnItemSelectedListener(new StateSpinnerListener(this, cityList));
    }

    /**
     * Parses each course's price string as a double and adds it into a float total. For example,
     * "500" and "750.5" give 1250.5, and an empty list gives 0.0. A non-numeric price throws
     * NumberFormatException, and a null course list throws NullPointerException.
     */
    public float calculateTotalPrice() {
        float totalPrice = 0.0f;
        for (ResitPapersResponseModelV2.Data.Course course : courses) {
            totalPrice += Double.parseDouble(course.getPrice());
        }
        return totalPrice;
    }

    /**
     * Stops with a toast showing whatever SMUDEUtils.isBillingAddressOK returns, unless that value
     * is "OK" ignoring case. Otherwise it builds a ResitModel from the billing address, the
     * on-screen contact texts and the total fee. It starts PaymentModeSelectionActivity with that
     * model and the course list, then finishes so Back does not return here.
     */
    public void proceedToPayment() {
        String isBillingAddressOK = SMUDEUtils.isBillingAddressOK();
        if (!isBillingAddressOK.equalsIgnoreCase("OK")) {
            SMUDEUtils.showToastMessage(isBillingAddressOK);
            return;
        }
        ResitModel resitModel = new ResitModel();
        resitModel.setLocation(this.billingAddress);
        resitModel.setEmail(this.emailText.getText().toString());
        resitModel.setName(this.nameText.getText().toString());
        resitModel.setPhone(this.phoneText.getText().toString());
        // The float total becomes text, e.g. 1250.5f gives "1250.5".
        resitModel.setResitFee("" + calculateTotalPrice());
        Intent intent = new Intent(this, PaymentModeSelectionActivity.class);
        intent.putExtra("RESITMODEL", resitModel);
        // The cast picks the Serializable putExtra overload, under the same key extractArguments
        // reads.
        intent.putExtra("resit_paper_selected_list", (Serializable) courses);
        startActivity(intent);
        finish();
    }

    /**
     * Takes the course list from the launching intent. A missing extra leaves courses null, so
     * size() throws. Binding the adapter needs subjectList, and initViews later prices these
     * courses, so this must run after getViewReferences and before initViews. An empty list leaves
     * the RecyclerView with no adapter.
     */
    @Override
    public void extractArguments(Bundle savedInstanceState) {
        courses = (List) getIntent().getSerializableExtra("resit_paper_selected_list");
        if (courses.size() > 0) {
            ResitSubjectAdapter subjectAdapter = new ResitSubjectAdapter(this, courses);
            subjectList.setAdapter(subjectAdapter);
        }
    }

    /**
     * Shows the first program name from the database, or PREF_SELECTED_PROGRAM_NAME when that is
     * null or empty. The amount is the rupee symbol, a space and the total, e.g. "₹ 1250.5".
     */
    public void updateProgramAndAmount() {
        String programName = SmudeDatabase.getInstance(this).getFirstProgramName();
        String usedProgramName = TextUtils.isEmpty(programName) ? SharedPreferencesUtil.readPreferences(this, AppConstants.PREF_SELECTED_PROGRAM_NAME, "") : programName;
        programText.setText(usedProgramName);
        amountText.setText(getString(R.string.rupee_symbol) + " " + calculateTotalPrice());
    }

    /**
     * Fills name, phone and email from the API-key rows, decrypting each column with a decryptor
     * built from SMUDEUtils.getApikey(). Each row overwrites the labels, so the last row wins. Any
     * exception is caught and ignored, leaving the labels as they stood. The cursor is closed in
     * finally once the decryptor has been created.
     */
    public void loadProfileDetails() {
        SmudeDatabase database = SmudeDatabase.getInstance(SMUDEApp.getInstance().getApplicationContext());
        Cursor cursor = database.queryApiKeyRows();
        try {
            ApiKeyDecryptor encrypter = new ApiKeyDecryptor(SMUDEUtils.getApikey());
            try {
                if (CursorUtils.isCursorUsable(cursor)) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        nameText.setText(" " + encrypter.decrypt(CursorUtils.getString(cursor, EncryptedStrings.COLUMN_FIRST_NAME)) + " " + encrypter.decrypt(CursorUtils.getString(cursor, EncryptedStrings.COLUMN_LAST_NAME)));
                        phoneText.setText(" " + encrypter.decrypt(CursorUtils.getString(cursor, EncryptedStrings.COLUMN_PHONE)));
                        emailText.setText(encrypter.decrypt(CursorUtils.getString(cursor, EncryptedStrings.COLUMN_EMAIL)));
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
            } finally {
                CursorUtils.closeCursor(cursor);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_resit_confirmation_v2;
    }

    /**
     * Binds every widget field by id. The view fields stay null until this runs, so it must come
     * before initViews and any other method that touches them.
     */
    @Override
    public void getViewReferences() {
        this.programText = getTextView(R.id.tv_program);
        this.amountText = getTextView(R.id.tv_amount);

        this.nameText = getTextView(R.id._name);
        this.phoneText = getTextView(R.id.tv_phone_no);
        this.emailText = getTextView(R.id.tv_email_id);

        this.subjectList = getRecyclerView(R.id.rv_subj_list);
        this.confirmButton = getButton(R.id.btn_confirm_pay);

        new ProgressDialog(this);
        this.emailProgress = (ProgressBar) findViewById(R.id.pb_email_loading);
        this.locationText = getTextView(R.id.tv_location_data_loc);
        this.cityText = getTextView(R.id.tv_location_data_city);
        this.stateText = getTextView(R.id.tv_location_data_state);
        this.countryText = getTextView(R.id.tv_location_data_country);
        this.locationSpinner = (Spinner) findViewById(R.id.curr_location_loc);
        this.citySpinner = (Spinner) findViewById(R.id.curr_location_city);
        this.stateSpinner = (Spinner) findViewById(R.id.curr_location_state);
        this.countrySpinner = (Spinner) findViewById(R.id.curr_location_country);
        this.footerLayout = (LinearLayout) findViewById(R.id.layout_action_footer);
        this.closeIcon = getImageView(R.id.close);
        this.billingAddressText = getTextView(R.id.tv_billing_address);
        this.cityProgress = (ProgressBar) findViewById(R.id.cityprogress);
        this.locationProgress = (ProgressBar) findViewById(R.id.locationprogress);
        this.locationEditIcon = getImageView(R.id.location_edit_sinner);
        this.locationContainer = getLinearLayout(R.id.ll_fragment_location);
        this.billingContainer = getLinearLayout(R.id.ll_fragment_billing_address);
    }

    /**
     * Sets up the vertical course list and loads the profile, program and total. It then builds
     * the state spinner and mounts the footer, location and billing fragments. Both progress bars
     * are tinted black, and the email starts hidden behind its progress bar until
     * updateContactInfo swaps them.
     */
    @Override
    public void initViews() {
        confirmButton.setOnClickListener(this);
        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(this) {
        };
        recyclerLayoutManager.setOrientation(RecyclerView.VERTICAL);
        subjectList.setLayoutManager(recyclerLayoutManager);
        // Tells RecyclerView its own size does not depend on adapter contents, so content changes
        // need not relayout the list itself.
        subjectList.setHasFixedSize(true);
        loadProfileDetails();
        updateProgramAndAmount();
        SMUDEUtils.getTruncatedLoginName();
        List<String> stateKeys = new ArrayList(SMUDEUtils.mResitStatesMap.keySet());
        Log.e("Resit", "stateList :: " + stateKeys.size());
        for (String state : stateKeys) {
            Log.e("LocationActivity", "temp :: " + state);
            this.states.add(state);
        }
        // Passing the names through a HashSet removes duplicates, but the spinner order then
        // follows the HashSet, not the map.
        Set<String> stateSet = new HashSet<>();
        stateSet.addAll(this.states);
        this.states.clear();
        this.states.addAll(stateSet);
        populateStateSpinner(this.states);
        this.stateText.setOnClickListener(this);
        this.footerLayout.setVisibility(View.VISIBLE);
        replaceFragment(new FooterFragment(), null, this.footerLayout.getId());
        this.closeIcon.setOnClickListener(this);
        this.locationEditIcon.setOnClickListener(this);

        // mutate() gives this bar its own drawable state, so the color filter does not tint other
        // views that share the same drawable.
        Drawable locationProgressDrawable = this.locationProgress.getIndeterminateDrawable().mutate();
        locationProgressDrawable.setColorFilter(ContextColors.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
        this.locationProgress.setIndeterminateDrawable(locationProgressDrawable);

        // Same tinting for the city progress bar.
        Drawable cityProgressDrawable = this.cityProgress.getIndeterminateDrawable().mutate();
        cityProgressDrawable.setColorFilter(ContextColors.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
        this.cityProgress.setIndeterminateDrawable(cityProgressDrawable);

        // The location and billing edit fragments go into their own containers, using the
        // singleton instances their classes return.
        replaceFragment(LocationEditFragment.getInstance(), null, this.locationContainer.getId());
        replaceFragment(BillingAddressEditFragment.getInstance(), null, this.billingContainer.getId());

        // Show email progress instead of text
        this.emailText.setVisibility(View.GONE);
        this.emailProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the screen only when neither label shows a prompt or loading text, comparing
     * case-insensitively. Checks run in a fixed order: the location label against "Select
     * Location", the city label against "Select City", the location label against "-Loading
     * Location-", then the city label against "-Loading Cities-". Each match shows a toast instead
     * of leaving. For example, a location label of "Select Location" yields "Kindly select
     * preferred city", and a city label of "Select City" yields "Kindly select preferred
     * Location".
     */
    @Override
    public void onBackPressed() {
        if (!locationText.getText().toString().equalsIgnoreCase("Select Location")) {
            if (!cityText.getText().toString().equalsIgnoreCase("Select City")) {
                if (!locationText.getText().toString().equalsIgnoreCase("-Loading Location-")) {
                    if (!cityText.getText().toString().equalsIgnoreCase("-Loading Cities-")) {
                        super.onBackPressed();
                        return;
                    }
                    SMUDEUtils.showToastMessage("Kindly select preferred Location");
                    return;
                }
                SMUDEUtils.showToastMessage("Kindly select preferred city");
                return;
            }
            SMUDEUtils.showToastMessage("Kindly select preferred Location");
            return;
        }
        SMUDEUtils.showToastMessage("Kindly select preferred city");
    }

    /**
     * Confirm opens the ResitConfirmDialogFragment instance as a dialog, and close goes through
     * onBackPressed, so the same label checks apply. The edit icon and the state label reveal and
     * open the state spinner, then give the city label a click listener. The city label opens its
     * spinner and gives the location label a listener, and the location label opens its own
     * spinner. The labels therefore unlock in state, city, location order. Every one of these
     * location taps does nothing while doNotTransfer is non-empty.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm_pay:
                FragmentTransactionCompat transaction = getSupportFragmentManager().beginTransaction();
                ResitConfirmDialogFragment.getInstance().setStyle(1, 0);
                ResitConfirmDialogFragment.getInstance().show(transaction, "dialog");
                break;
            case R.id.close:
                onBackPressed();
                break;
            case R.id.location_edit_sinner:
                if (this.doNotTransfer.equals(null) || this.doNotTransfer.equals("")) {
                    this.stateText.setVisibility(View.GONE);
                    this.stateSpinner.setVisibility(View.VISIBLE);
                    this.stateSpinner.performClick();
                    this.cityText.setOnClickListener(this);
                    break;
                }
                break;
            case R.id.tv_location_data_city:
                if (this.doNotTransfer.equals(null) || this.doNotTransfer.equals("")) {
                    this.citySpinner.performClick();
                    this.citySpinner.setVisibility(View.VISIBLE);
                    this.cityText.setVisibility(View.GONE);
                    this.locationText.setOnClickListener(this);
                    break;
                }
                break;
            case R.id.tv_location_data_loc:
                if (this.doNotTransfer.equals(null) || this.doNotTransfer.equals("")) {
                    this.locationSpinner.performClick();
                    this.locationText.setVisibility(View.GONE);
                    this.locationSpinner.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            case R.id.tv_location_data_state:
                if (this.doNotTransfer.equals(null) || this.doNotTransfer.equals("")) {
                    this.stateText.setVisibility(View.GONE);
                    this.stateSpinner.setVisibility(View.VISIBLE);
                    this.stateSpinner.performClick();
                    this.cityText.setOnClickListener(this);
                    break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on every resume, so values stored by other screens or spinners show up when the user
     * comes back. The billing address joins location, city, state and country with ",\n", e.g.
     * "Loc,\nCity,\nState,\nIN". Country defaults to "." when unset.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!SharedPreferencesUtil.readPreferences(this, "PREF_LOCATION_DATA_LOCATION", "").equals(null)) {
            this.billingAddress = SharedPreferencesUtil.readPreferences(this, "PREF_LOCATION_DATA_LOCATION", "") + ",\n"
                    + SharedPreferencesUtil.readPreferences(this, "PREF_LOCATION_DATA_CITYDESC", "") + ",\n"
                    + SharedPreferencesUtil.readPreferences(this, "PREF_LOCATION_DATA_STATEDESC", "") + ",\n"
                    + SharedPreferencesUtil.readPreferences(this, "PREF_LOCATION_DATA_COUNTRY", ".");
            this.billingAddressText.setText(this.billingAddress);
            Log.e("ResitPapers", "Location :: " + SharedPreferencesUtil.readPreferences(this, "PREF_LOCATION_DATA_LOCATION", ""));
            Log.e("ResitPapers", "Location :: " + SharedPreferencesUtil.readPreferences(this, "PREF_LOCATION_DATA_CITYDESC", ""));
            Log.e("ResitPapers", "Location :: " + SharedPreferencesUtil.readPreferences(this, "PREF_LOCATION_DATA_STATEDESC", ""));
            Log.e("ResitPapers", "Location :: " + SharedPreferencesUtil.readPreferences(this, "PREF_LOCATION_DATA_COUNTRY", ""));
            this.locationText.setText(SharedPreferencesUtil.readPreferences(this, "PREF_LOCATION_DATA_LOCATION", ""));
            this.cityText.setText(SharedPreferencesUtil.readPreferences(this, "PREF_LOCATION_DATA_CITYDESC", ""));
            this.stateText.setText(SharedPreferencesUtil.readPreferences(this, "PREF_LOCATION_DATA_STATEDESC", ""));
            // The country label always gets a trailing ".", so an unset country shows just ".".
            this.countryText.setText(SharedPreferencesUtil.readPreferences(this, "PREF_LOCATION_DATA_COUNTRY", "") + ".");
            this.doNotTransfer = SharedPreferencesUtil.readPreferences(this, "PREF_LOCATION_DATA_DO_NOT_TRANSFER", "");
            Log.e("Resit", "DoNotTransfer :: " + this.doNotTransfer);
        }
    }
}
