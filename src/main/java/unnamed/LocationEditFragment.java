/*
 * Shows a signed-in user's exam-centre location (location, city and state) and lets them pick and
 * submit a new one. initViews fetches the current record, caches its fields in shared preferences
 * and fills the labels. The edit button then starts a chain of POSTs: states, cities, locations,
 * or only exam locations for users whose new-student flag is X. Each reply is handed to the shared
 * LocationListDialog. submitLocationUpdate builds its body from the cached current values and the
 * PRE_* previous-selection keys, so those keys must be filled before it runs.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.LocationResponseModel;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import libs.evdavia.com.activityhandler.BaseFragment;
import libs.evdavia.com.logger.Logger;

import org.chromium.base.ThreadUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that owns the location labels, their per-field spinners, the edit button and one
 * ProgressDialog reused by every request; implements the click listener for the edit button.
 */
public class LocationEditFragment extends BaseFragment implements View.OnClickListener {

    public TextView locationText, countryText, cityText, stateText;
    public ProgressBar stateProgress, cityProgress, locationProgress;
    public ImageView editButton;
    /**
     * Singleton slot filled lazily by getInstance; every caller that goes through getInstance
     * shares this one fragment object.
     */
    public static LocationEditFragment instance;

    public Activity activity;
    public ProgressDialog progressDialog;
    /**
     * Static, so one Volley queue is shared by every instance of this fragment; created on first
     * use by getRequestQueue.
     */
    private static RequestQueue requestQueue;

    @Override
    public View getDefaultLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_location_edit, container, false);
    }

    @Override
    public void extractArguments(Bundle args) {

    }

    @Override
    public void getViewReferences(View view) {
        locationText = getTextView(view, R.id.tv_location_data_loc);
        cityText = getTextView(view, R.id.tv_location_data_city);
        stateText = getTextView(view, R.id.tv_location_data_state);
        countryText = getTextView(view, R.id.tv_location_data_country);
        cityProgress = (ProgressBar) view.findViewById(R.id.pb_city_load);
        stateProgress = (ProgressBar) view.findViewById(R.id.pb_state_load);
        locationProgress = (ProgressBar) view.findViewById(R.id.pb_location_load);
        editButton = getImageView(view, R.id.btn_edit);
        // Built with the activity stored by onAttach, so onAttach must have run before view lookup
        // or the dialog gets a null context.
        progressDialog = new ProgressDialog(activity);

    }

    /**
     * Blanks the six PRE_* preference keys (state, city and location, each as description and
     * code). buildUpdateRequest reads them for the Pr* fields, so a submit with no new selection
     * sends empty previous values.
     */
    public void clearPreviousLocation() {
        SharedPreferencesUtil.savePreferences(getBaseActivity(), AppConstants.PREF_EC_PRE_STATE, "");
        SharedPreferencesUtil.savePreferences(getBaseActivity(), AppConstants.PREF_EC_PRE_STATE_CODE, "");
        SharedPreferencesUtil.savePreferences(getBaseActivity(), AppConstants.PREF_EC_PRE_CITY, "");
        SharedPreferencesUtil.savePreferences(getBaseActivity(), AppConstants.PREF_EC_PRE_CITY_CODE, "");
        SharedPreferencesUtil.savePreferences(getBaseActivity(), AppConstants.PREF_EC_PRE_LOCATION, "");
        SharedPreferencesUtil.savePreferences(getBaseActivity(), AppConstants.PREF_EC_PRE_LOCATION_CODE, "");
    }

    @Override
    public void initViews() {

        progressDialog.setMessage(getString(R.string.loading_text));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        editButton.setOnClickListener(this);
        // The current-location request is only queued when a network is available; otherwise only
        // a toast is shown and the labels stay as inflated.
        if (SMUDEUtils.isNetworkAvailable(getBaseActivity()))
            fetchCurrentLocation();
        else
            SMUDEUtils.showToastMessage(getString(R.string.no_network_dialog_desc));
        // Runs after the fetch is queued, but the fetch response only writes the non-PRE keys, so
        // clearing here does not race with it.
        clearPreviousLocation();


    }



    //EC Location Fetch Service
    public void fetchCurrentLocation() {

        try {

            // Guards against a callback-driven call after the fragment has left its activity,
            // where activity and views may no longer be usable.
            if (isDetached())return;

            String loginName = SMUDEUtils.getTrimmedLoginName(activity);
            Logger.d("EDU_APP", "Login Name:" + loginName);
            String url = "https://location-service.example/location/locationServices/fetchLoc";

            RequestQueue queue = getRequestQueue();
            // Emptying the Volley cache before each request makes the POST go to the server
            // instead of reusing a stored response.
            queue.getCache().clear();

            // The URL literal has no spaces, so this replace leaves it unchanged; it only matters
            // if the URL is ever built with spaces.
            url = url.replace(" ", "%20");
            //Request Parameters
            String requestBody = "{\n" +
                    "  \"rollNumber\":" + JSONObject.quote(loginName) + "\n" +
                    "}";

            // Method 1 is Volley's POST; the body is the parsed JSONObject and the response is
            // expected to be a JSON object.
            ApiRequest<JSONObject> jsonObjReq = new JsonObjectRequest(1 /* POST */, url, new JSONObject(requestBody),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Logger.d("EDU_APP", "onResponse Success:" + response.toString());

                            try {

                                // A reply with a "d" object is a success payload; it is mapped to
                                // LocationResponseModel and only results[0] is used. An empty
                                // results array throws, which the catch below handles by hiding
                                // the spinners.
                                if (response.has("d")) {
                                    Gson gson = new Gson();
                                    LocationResponseModel responseModel = gson.fromJson(response.toString(), LocationResponseModel.class);
                                    // Caches the current location name and code, city and state
                                    // (description plus code) and country, so buildUpdateRequest
                                    // and later label refreshes can read them without another
                                    // request.
                                    SharedPreferencesUtil.savePreferences(activity, AppConstants.PREF_EC_LOCATION, responseModel.getD().getResults()[0].getCuLocation());
                                    SharedPreferencesUtil.savePreferences(activity, AppConstants.PREF_EC_LOCATION_CODE, responseModel.getD().getResults()[0].getCuLc());

                                    SharedPreferencesUtil.savePreferences(activity, AppConstants.PREF_EC_CITY, responseModel.getD().getResults()[0].getCuCityDesc());
                                    SharedPreferencesUtil.savePreferences(activity, AppConstants.PREF_EC_CITY_CODE, responseModel.getD().getResults()[0].getCuCity());

                                    SharedPreferencesUtil.savePreferences(activity, AppConstants.PREF_EC_STATE, responseModel.getD().getResults()[0].getCuStateDesc());
                                    SharedPreferencesUtil.savePreferences(activity, AppConstants.PREF_EC_STATE_CODE, responseModel.getD().getResults()[0].getCuState());

                                    SharedPreferencesUtil.savePreferences(activity, AppConstants.PREF_EC_COUNTRY, responseModel.getD().getResults()[0].getCuCountry());

                                    // Stores the do-not-transfer and new-student flags;
                                    // fetchLocations, buildUpdateRequest, submitLocationUpdate and
                                    // onClick branch on the new-student flag, comparing it to X
                                    // case-insensitively.
                                    SharedPreferencesUtil.savePreferences(activity, AppConstants.PREF_EC_DONOT_TRANSFER, responseModel.getD().getResults()[0].getDoNotTransfer());
                                    SharedPreferencesUtil.savePreferences(activity, AppConstants.PREF_IS_STUDENT_NEW, responseModel.getD().getResults()[0].getStNew());

                                    // Labels are filled back from the preferences just written, so
                                    // they show exactly what later requests will send.
                                    locationText.setText(SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_EC_LOCATION, ""));
                                    cityText.setText(SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_EC_CITY, ""));
                                    stateText.setText(SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_EC_STATE, ""));
                                    countryText.setText(getResources().getString(R.string.country_name));

                                    // Country is set from a string resource and then hidden;
                                    // hiding all three field spinners here is also what unblocks
                                    // the edit button in onClick.
                                    countryText.setVisibility(View.GONE);
                                    cityProgress.setVisibility(View.GONE);
                                    stateProgress.setVisibility(View.GONE);
                                    locationProgress.setVisibility(View.GONE);
                                    String doNotTransfer = responseModel.getD().getResults()[0].getDoNotTransfer();
                                    // X (any case) means the record may not be changed: the edit
                                    // button is hidden and any server message is shown; any other
                                    // value shows the edit button.
                                    if (doNotTransfer.equalsIgnoreCase("X")) {
                                        //Hide Edit Icon
                                        editButton.setVisibility(View.GONE);
                                        String errorMessage = responseModel.getD().getResults()[0].getMessage();
                                        // The null check comes before TextUtils.isEmpty, so a
                                        // missing message skips the toast instead of throwing.
                                        if (errorMessage != null && !TextUtils.isEmpty(errorMessage)) {
                                            // Messages containing "Error" show only the text after
                                            // the first colon, e.g. "Error:Window closed" shows
                                            // "Window closed". "Error" with no colon shows
                                            // nothing, and "Error:a:b" shows only "a".
                                            if (errorMessage.contains("Error")) {
                                                String splitMessage[] = errorMessage.split(":");
                                                if (splitMessage.length > 1) {
                                                    errorMessage = splitMessage[1];
                                                    SMUDEUtils.showToastMessage(errorMessage);
                                                }
                                            } else {
                                                SMUDEUtils.showToastMessage(errorMessage);
                                            }
                                        }
                                        // Users who are not new get location, city and state
                                        // labels from the response; new users get only the
                                        // location label.
                                        if (!responseModel.getD().getResults()[0].getStNew().equalsIgnoreCase("X")) {
                                            if (!doNotTransfer.equalsIgnoreCase("X")) {
                                                locationText.setText(responseModel.getD().getResults()[0].getCuLocation());
                                                cityText.setText(responseModel.getD().getResults()[0].getCuCityDesc());
                                                stateText.setText(responseModel.getD().getResults()[0].getCuStateDesc());
                                            } else {
                                                locationText.setText(responseModel.getD().getResults()[0].getPrLocation());
                                                cityText.setText(responseModel.getD().getResults()[0].getPrCityDesc());
                                                stateText.setText(responseModel.getD().getResults()[0].getPrStateDesc());
                                            }
                                        } else {
                                            String preLocation = responseModel.getD().getResults()[0].getPrLocation();
                                            // For new users the previous location wins when
                                            // present, e.g. prLocation "" and cuLocation "Pune"
                                            // shows "Pune".
                                            String location = (TextUtils.isEmpty(preLocation)) ? responseModel.getD().getResults()[0].getCuLocation() : preLocation;
                                            locationText.setText(location);
                                        }
                                    } else {
                                        //Show Edit Icon
                                        editButton.setVisibility(View.VISIBLE);
                                    }
                                } else if (response.has("status")) {
                                    SMUDEUtils.showToastMessage(response.getString("status"));
                                    progressDialog.dismiss();

                                }
                            } catch (Exception e) {
                                SMUDEUtils.printStack(e);
                                cityProgress.setVisibility(View.GONE);
                                stateProgress.setVisibility(View.GONE);
                                locationProgress.setVisibility(View.GONE);
                                progressDialog.dismiss();
                            }
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network or HTTP failures are only logged and the dialog dismissed;
                            // the field spinners stay visible.
                            Logger.d("EDU_APP", "onResponse onError:" + error.toString());
                            progressDialog.dismiss();
                            if (isDetached())return;
                        }
                    }

            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // Basic authentication: the user:password pair is Base64-encoded with NO_WRAP,
                    // so no newline ends up inside the header value.
                    String features = "API_USERNAME" + ":" + "API_PASSWORD";
                    headers.put("Authorization", "Basic " + Base64.encodeToString(features.getBytes(), Base64.NO_WRAP));
                    headers.put("Content-Type", "application/json");
                    headers.put("Accept", "application/json");
                    return headers;
                }
            };

            // 20000 ms timeout, one retry, backoff multiplier 1.0. Volley grows the timeout by
            // timeout × multiplier, so the retry waits 20000 + 20000 × 1.0 = 40000 ms.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            queue.add(jsonObjReq);
        } catch (Exception e) {
            Logger.d("EDU_APP", "Volley Request error:" + e);
            progressDialog.dismiss();
        }
    }


    /**
     * Requests the state list (requestType fetchState) and passes the reply to showStateDialog;
     * the first step of the edit chain for users who are not new.
     */
    public void fetchStates() {

        try {

            String loginName = SMUDEUtils.getTrimmedLoginName(activity);
            Logger.d("EDU_APP", "Login Name:" + loginName);
            String url = "https://location-service.example/location/locationServices/fetchLocations";

            RequestQueue queue = getRequestQueue();
            queue.getCache().clear();

            url = url.replace(" ", "%20");
            //Request Parameters
            String requestBody = "{\n" +
                    "  \"requestType\":\"fetchState\"\n " +
                    "\n}";

            // Same endpoint as city and location lookups; only the requestType in the body tells
            // them apart.
            ApiRequest<JSONObject> jsonObjReq = new JsonObjectRequest(1 /* POST */, url, new JSONObject(requestBody),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Dismissed before the dialog is shown, so the spinner does not
                                // sit behind the list.
                                progressDialog.dismiss();
                                showStateDialog(response);
                            } catch (Exception e) {
                                SMUDEUtils.printStack(e);
                            }
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Logger.d("EDU_APP", "onResponse onError:" + error.toString());
                            progressDialog.dismiss();
                        }
                    }

            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    String features = "API_USERNAME" + ":" + "API_PASSWORD";
                    headers.put("Authorization", "Basic " + Base64.encodeToString(features.getBytes(), Base64.NO_WRAP));
                    headers.put("Content-Type", "application/json");
                    headers.put("Accept", "application/json");
                    return headers;
                }
            };

            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            queue.add(jsonObjReq);
        } catch (Exception e) {
            Logger.d("EDU_APP", "Volley Request error:" + e);
            progressDialog.dismiss();
        }
    }


    /**
     * Requests exam locations for new users and, for others, locations within the given state and
     * city; the reply goes to showLocationDialog.
     */
    public void fetchLocations(String stateCode, String cityCode) {

        // Only shown if not already up, since onClick or an earlier step may have shown it; the
        // message is then switched to the location text.
        if (!progressDialog.isShowing())
            progressDialog.show();

        progressDialog.setMessage(getString(R.string.location_fetch_message));
        try {

            String loginName = SMUDEUtils.getTrimmedLoginName(activity);
            Logger.d("EDU_APP", "Login Name:" + loginName);
            String url = "https://location-service.example/location/locationServices/fetchLocations";

            RequestQueue queue = getRequestQueue();
            queue.getCache().clear();

            url = url.replace(" ", "%20");
            //Request Parameters
            String requestBody;
            // For new users the codes are ignored and a fetchExamLocation body is sent. quote
            // turns null into an empty JSON string, so onClick's null arguments would still parse.
            if (SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_IS_STUDENT_NEW, "").equalsIgnoreCase("X"))
                requestBody = "{\n  \"requestType\":\"fetchExamLocation\"\n}";
            else
                requestBody = "{\n" +
                        "  \"requestType\":\"fetchLocation\",\n" +
                        "  \"stateCode\":" + JSONObject.quote(stateCode) + ",\n" +
                        "  \"cityCode\":" + JSONObject.quote(cityCode) + "\n" +
                        "}";

            // The body string is parsed into a JSONObject here; a malformed body throws
            // JSONException, which the outer catch logs before dismissing the dialog.
            ApiRequest<JSONObject> jsonObjReq = new JsonObjectRequest(1 /* POST */, url, new JSONObject(requestBody),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                progressDialog.dismiss();
                                showLocationDialog(response);
                            } catch (Exception e) {
                                SMUDEUtils.printStack(e);
                            }

                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Logger.d("EDU_APP", "onResponse onError:" + error.toString());
                            progressDialog.dismiss();
                        }
                    }

            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    String features = "API_USERNAME" + ":" + "API_PASSWORD";
                    headers.put("Authorization", "Basic " + Base64.encodeToString(features.getBytes(), Base64.NO_WRAP));
                    headers.put("Content-Type", "application/json");
                    headers.put("Accept", "application/json");
                    return headers;
                }
            };

            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            queue.add(jsonObjReq);
        } catch (Exception e) {
            Logger.d("EDU_APP", "Volley Request error:" + e);
            progressDialog.dismiss();
        }
    }

    /**
     * Requests cities for one state (requestType fetchCity) and hands the reply to showCityDialog;
     * the dialog is reused and shown only if not already visible.
     */
    public void fetchCities(String stateCode) {

        if (!progressDialog.isShowing())
            progressDialog.show();

        progressDialog.setMessage(getString(R.string.city_fetch_message));
        try {

            String loginName = SMUDEUtils.getTrimmedLoginName(activity);
            Logger.d("EDU_APP", "Login Name:" + loginName);
            String url = "https://location-service.example/location/locationServices/fetchLocations";

            RequestQueue queue = getRequestQueue();
            queue.getCache().clear();

            url = url.replace(" ", "%20");
            //Request Parameters
            String requestBody = "{\n" +
                    "  \"requestType\":\"fetchCity\",\n" +
                    "  \"stateCode\":" + JSONObject.quote(stateCode) + "\n" +
                    "}";

            // Same request shape, headers and retry policy as the other lookups; only the body and
            // the success callback differ.
            ApiRequest<JSONObject> jsonObjReq = new JsonObjectRequest(1 /* POST */, url, new JSONObject(requestBody),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                progressDialog.dismiss();
                                showCityDialog(response);
                            } catch (Exception e) {
                                SMUDEUtils.printStack(e);
                            }
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Logger.d("EDU_APP", "onResponse onError:" + error.toString());
                            progressDialog.dismiss();
                        }
                    }

            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    String features = "API_USERNAME" + ":" + "API_PASSWORD";
                    headers.put("Authorization", "Basic " + Base64.encodeToString(features.getBytes(), Base64.NO_WRAP));
                    headers.put("Content-Type", "application/json");
                    headers.put("Accept", "application/json");
                    return headers;
                }
            };

            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            queue.add(jsonObjReq);
        } catch (Exception e) {
            Logger.d("EDU_APP", "Volley Request error:" + e);
            progressDialog.dismiss();
        }
    }

    /**
     * Fills the shared LocationListDialog with the "data" array as list type 1 (states) and shows
     * it; a reply without "data" shows nothing.
     */
    public void showStateDialog(JSONObject object) {
        try {
            if (object.has("data")) {
                JSONArray stateArray = object.getJSONArray("data");
                LocationListDialog.getInstance().setListType(1);
                LocationListDialog.getInstance().setItems(stateArray);
                // The dialog is shown through a runnable posted to the UI thread, because fragment
                // transactions must be committed on the main thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FragmentTransaction ft = getBaseActivity().getSupportFragmentManager().beginTransaction();
                        // style 1: no title
                        LocationListDialog.getInstance().setStyle(1, 0);
                        // All three show methods use the same tag "dialog" on the same singleton
                        // dialog, which carries one list type and item set at a time.
                        LocationListDialog.getInstance().show(ft, "dialog");
                    }
                });

            }
        } catch (Exception e) {
            Logger.d("EDU_APP", "Exception :" + e);
        }
    }

    /**
     * Same as showStateDialog but with list type 2, so the dialog treats the items as cities.
     */
    public void showCityDialog(JSONObject object) {
        try {
            if (object.has("data")) {
                JSONArray cityArray = object.getJSONArray("data");
                LocationListDialog.getInstance().setListType(2);
                LocationListDialog.getInstance().setItems(cityArray);

                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FragmentTransaction ft = getBaseActivity().getSupportFragmentManager().beginTransaction();
                        // style 1: no title
                        LocationListDialog.getInstance().setStyle(1, 0);
                        LocationListDialog.getInstance().show(ft, "dialog");
                    }
                });
            }
        } catch (Exception e) {
            Logger.d("EDU_APP", "Exception :" + e);
        }
    }

    /**
     * Same as showStateDialog but with list type 3, so the dialog treats the items as locations.
     */
    public void showLocationDialog(JSONObject object) {
        try {
            if (object.has("data")) {
                JSONArray locationArray = object.getJSONArray("data");
                LocationListDialog.getInstance().setListType(3);
                LocationListDialog.getInstance().setItems(locationArray);

                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FragmentTransaction ft = getBaseActivity().getSupportFragmentManager().beginTransaction();
                        // style 1: no title
                        LocationListDialog.getInstance().setStyle(1, 0);
                        LocationListDialog.getInstance().show(ft, "dialog");
                    }
                });
            }
        } catch (Exception e) {
            Logger.d("EDU_APP", "Exception :" + e);
        }
    }

    /**
     * Stores the host activity, which the preferences, progress dialog and request queue all use;
     * everything in this fragment assumes it is set.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Lazily creates the shared queue from the application context, so the static field does not
     * hold the activity that created it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        return requestQueue;
    }

    /**
     * Static accessor for the stored activity; returns null if onAttach has not run on that
     * instance.
     */
    public static Activity getActivityOf(LocationEditFragment baseFragment) {
        return baseFragment.activity;
    }

    /**
     * Builds the update body {rollNumber, requestData:[one object]}. Cu* fields come from the
     * cached current values and Pr* fields from the PRE_* keys; both countries are fixed to "IN".
     */
    public JSONObject buildUpdateRequest(String rollNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rollNumber", rollNo);
            JSONArray requestDataArray = new JSONArray();

            JSONObject requestDataObject = new JSONObject();
            requestDataObject.put("Key", "X");
            requestDataObject.put("IvGwRequest", "01");
            requestDataObject.put("IvGwParameter", "");
            requestDataObject.put("IvRollnumber", rollNo);

            requestDataObject.put("CuCountry", "IN");
            requestDataObject.put("CuState", SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_EC_STATE_CODE, ""));
            requestDataObject.put("CuCity", SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_EC_CITY_CODE, ""));
            requestDataObject.put("CuLocation", SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_EC_LOCATION, ""));
            requestDataObject.put("CuLc", SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_EC_LOCATION_CODE, ""));

            requestDataObject.put("CuCountryDesc", "");
            requestDataObject.put("CuStateDesc", SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_EC_STATE, ""));
            requestDataObject.put("CuCityDesc", SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_EC_CITY, ""));

            requestDataObject.put("PrCountry", "IN");
            requestDataObject.put("PrState", SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_EC_PRE_STATE_CODE, ""));
            requestDataObject.put("PrCity", SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_EC_PRE_CITY_CODE, ""));
            String st = SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_IS_STUDENT_NEW, "");
            // PrLocation sends the previous location code for new users and the previous location
            // name for everyone else, e.g. with StNew "x" it reads PREF_EC_PRE_LOCATION_CODE.
            requestDataObject.put("PrLocation", (st.equalsIgnoreCase("X") ? SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_EC_PRE_LOCATION_CODE, "") : SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_EC_PRE_LOCATION, "")));
            requestDataObject.put("PrCountryDesc", "");
            requestDataObject.put("PrStateDesc", SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_EC_PRE_STATE, ""));
            requestDataObject.put("PrCityDesc", SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_EC_PRE_CITY, ""));


            // Reason is a fixed literal, and DoNotTransfer and Message are sent empty no matter
            // what the fetch returned.
            requestDataObject.put("Reason", "Test reason for changing the location");
            requestDataObject.put("DoNotTransfer", "");
            requestDataObject.put("Message", "");
            requestDataObject.put("StNew", SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_IS_STUDENT_NEW, ""));
            requestDataArray.put(requestDataObject);
            jsonObject.put("requestData", requestDataArray);

        } catch (Exception e) {
            // On a JSON error the partly filled object is still returned, so the request may be
            // sent without requestData.
            Logger.d("EDU_APP", "Location Json Error:" + e);
        }
        return jsonObject;
    }

    //EC Location Update Service
    public void submitLocationUpdate() {

        if (!progressDialog.isShowing())
            progressDialog.show();
        progressDialog.setMessage(getString(R.string.location_update_message));
        try {

            String loginName = SMUDEUtils.getTrimmedLoginName(activity);
            Logger.d("EDU_APP", "Login Name:" + loginName);
            String url = "https://location-service.example/location/locationServices/update";

            RequestQueue queue = getRequestQueue();
            queue.getCache().clear();

            url = url.replace(" ", "%20");
            // The body is read from preferences at this moment, so selections must be stored
            // before this call.
            JSONObject jsonBody = buildUpdateRequest(loginName);

            ApiRequest<JSONObject> jsonObjReq = new JsonObjectRequest(1 /* POST */, url, jsonBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Logger.d("EDU_APP", "onResponse Success:" + response.toString());
                            try {
                                // Dismissed only if showing, because another path may have closed
                                // it already.
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                if (response.has("status")) {
                                    SMUDEUtils.showToastMessage(response.getString("status"));
                                    editButton.setVisibility(View.GONE);
                                    String state = SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_IS_STUDENT_NEW, "");
                                    // New users submitted only a location, so city and state are
                                    // blanked; other users see the stored previous city and state.
                                    if (state.equalsIgnoreCase("X")) {
                                        locationText.setText(SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_EC_PRE_LOCATION, ""));
                                        cityText.setText("");
                                        stateText.setText("");
                                    } else {
                                        locationText.setText(SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_EC_PRE_LOCATION, ""));
                                        cityText.setText(SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_EC_PRE_CITY, ""));
                                        stateText.setText(SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_EC_PRE_STATE, ""));
                                    }
                                }
                            } catch (Exception e) {
                                SMUDEUtils.printStack(e);
                            }
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Logger.d("EDU_APP", "onResponse onError:" + error.toString());
                            // A failed update only logs and dismisses; the labels and the edit
                            // button are left unchanged.
                            progressDialog.dismiss();
                        }
                    }

            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    String features = "API_USERNAME" + ":" + "API_PASSWORD";
                    headers.put("Authorization", "Basic " + Base64.encodeToString(features.getBytes(), Base64.NO_WRAP));
                    headers.put("Content-Type", "application/json");
                    headers.put("Accept", "application/json");
                    return headers;
                }
            };

            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            queue.add(jsonObjReq);
        } catch (Exception e) {
            Logger.d("EDU_APP", "Volley Request error:" + e);
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_edit:
                // Clicks are ignored while any field spinner is visible, i.e. until
                // fetchCurrentLocation's success handler has finished or caught an exception.
                if(cityProgress.getVisibility() == View.VISIBLE  || stateProgress.getVisibility() == View.VISIBLE || locationProgress.getVisibility() == View.VISIBLE)
                    return;
                else {
                    if (SMUDEUtils.isNetworkAvailable(getBaseActivity())) {
                        progressDialog.show();
                        // New-user flag is read through the application instance, not the
                        // activity; new users go straight to exam locations, others start with
                        // states.
                        if (SharedPreferencesUtil.readPreferences(SMUDEApp.getInstance(), AppConstants.PREF_IS_STUDENT_NEW, "").equalsIgnoreCase("X")) {
                            progressDialog.setMessage(getString(R.string.location_fetch_message));
                            // Null codes are fine here: the new-user branch of fetchLocations does
                            // not put them in the body.
                            fetchLocations(null, null);
                        } else {
                            progressDialog.setMessage(getString(R.string.state_fetch_message));
                            fetchStates();

                        }
                    } else {
                        SMUDEUtils.showToastMessage(getResources().getString(R.string.no_network_dialog_desc));
                    }
                }

                break;

        }

    }

    /**
     * Lazily creates the shared fragment; not synchronized, so it assumes calls come from one
     * thread.
     */
    public static LocationEditFragment getInstance() {
        if (instance == null)
            instance = new LocationEditFragment();

        return instance;
    }

    public void resetSelection() {

    }

    public void clearPendingState() {

    }

    /**
     * Static accessors exposing the fragment's views and dialog; they return null until
     * getViewReferences has run on that instance.
     */
    public static TextView getLocationText(LocationEditFragment baseFragment) {
        return baseFragment.locationText;
    }

    public static TextView getStateText(LocationEditFragment baseFragment) {
        return baseFragment.stateText;
    }

    public static TextView getCityText(LocationEditFragment baseFragment) {
        return baseFragment.cityText;
    }

    public static TextView getCountryText(LocationEditFragment baseFragment) {
        return baseFragment.countryText;
    }

    public static ProgressBar getCityProgress(LocationEditFragment baseFragment) {
        return baseFragment.cityProgress;
    }

    public static ProgressBar getLocationProgress(LocationEditFragment baseFragment) {
        return baseFragment.locationProgress;
    }

    public static ProgressBar getStateProgress(LocationEditFragment baseFragment) {
        return baseFragment.stateProgress;
    }

    public static ProgressDialog getProgressDialog(LocationEditFragment baseFragment) {
        return baseFragment.progressDialog;
    }

    public static ImageView getEditButton(LocationEditFragment baseFragment) {
        return baseFragment.editButton;
    }

}
