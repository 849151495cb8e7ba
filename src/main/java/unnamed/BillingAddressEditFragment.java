/*
 * Shows the user's billing address and lets the user open an edit dialog. Setup posts the trimmed
 * login name to the profile endpoint, and the JSON reply is mapped to an address model.
 * updateAddressView then resolves that model against a state list from a second request and joins
 * the non-empty parts into the text view. Tapping edit, once loading has finished, fetches the
 * state list again, hands it to the address dialog and shows that dialog. The address callbacks
 * check detachment and the destroyed flag, so late replies leave the views alone.
 */
package unnamed;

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

import com.evdavia.main.activities.ReregPapersConfirmationActivity;
import com.evdavia.main.activities.ResitPapersConfirmationActivity;
import com.evdavia.main.models.BillingAddressModel;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import libs.evdavia.com.activityhandler.BaseFragment;
import libs.evdavia.com.logger.Logger;

import org.chromium.base.ThreadUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class BillingAddressEditFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shared instance handed out by getInstance; because it lives in a static field, every call
     * after the first returns the same object with whatever address it last loaded.
     */
    public static BillingAddressEditFragment instance;
    public TextView addressView;
    public ImageView editButton;
    /**
     * Profile last parsed from the server. It is null until fetchUserProfile gets a reply, and
     * updateAddressView does nothing while it is null.
     */
    public BillingAddressModel address;
    /**
     * Inline spinner shown while the profile and address load. onClick treats it being visible as
     * still loading and ignores the edit tap.
     */
    public ProgressBar progressBar;
    /**
     * Blocking dialog that is only created in getViewReferences, so loadStates and the paths that
     * dismiss it without a null check need that method to have run first.
     */
    public ProgressDialog progressDialog;
    /**
     * Set to true in onDestroy and cleared in onResume. The address callbacks return early while
     * it is true, so they do not write to the views of a destroyed fragment.
     */
    public boolean destroyed = false;
    /**
     * Queue kept across calls by fetchUserProfile and created on first use; the other request
     * methods build their own local queue on each call.
     */
    private RequestQueue requestQueue;

    /**
     * Lazily creates the shared fragment on the first call and returns that same object on every
     * later call.
     */
    public static BillingAddressEditFragment getInstance() {
        if (instance == null) {
            instance = new BillingAddressEditFragment();
        }
        return instance;
    }

    @Override
    public void extractArguments(Bundle arguments) {

    }

    /**
     * Starts the profile load: shows the spinner, then POSTs the trimmed login name as rollNumber.
     * The reply feeds updateAddressView, which hides the spinner once the address text is set, and
     * also passes the phone and email up to a hosting confirmation activity. Any exception while
     * building or queuing the request is logged and the progress dialog is closed.
     */
    public void fetchUserProfile() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            String userName=SMUDEUtils.getTrimmedLoginName(getBaseActivity());
            Logger.d("AppLog","Login Name:"+userName);
            if (requestQueue == null)
                requestQueue = RequestQueueFactory.newRequestQueue(getBaseActivity());
            String url = "https://api.example/location/locationServices/fetchUserProfile".replace(" ", "%20");
            // JSONObject.quote wraps the name in quotes and escapes characters such as quote marks
            // and backslashes, so the name cannot break the body; for example, the name 12A gives
            // the body {"rollNumber":"12A"}.
            JSONObject jsonRequest = new JSONObject(
                    "{\n" +
                            "  \"rollNumber\":"+JSONObject.quote(userName)+"\n" +
                            "}");
            // method 1 = POST
            final ApiRequest<JSONObject> jsonObjectRequest = new JsonObjectRequest(1, url, jsonRequest,
                    new ResponseCallbacks.ResponseListener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject result) {
                            try {
                                Logger.d("AppLog","onResponse Success:"+result.toString());
                                Gson gson = new Gson();
                                // Gson maps the whole reply onto the model by field name, and
                                // fields missing from the reply keep their default values.
                                BillingAddressModel userProfileModel = gson.fromJson(result.toString(), BillingAddressModel.class);
                                if(userProfileModel!=null)
                                {
                                    // The model is stored before updateAddressView is called,
                                    // because that method reads this field and returns at once on
                                    // null.
                                    address=userProfileModel;
                                    updateAddressView();
                                    // Only these two host activity types receive the contact
                                    // details; any other host just gets the address text.
                                    if(getBaseActivity() instanceof ReregPapersConfirmationActivity)
                                    {
                                        ((ReregPapersConfirmationActivity)getBaseActivity()).updateContactInfo(userProfileModel.getPhoneNo(),userProfileModel.getEmailId());
                                    }
                                    else if(getBaseActivity() instanceof ResitPapersConfirmationActivity)
                                    {
                                        ((ResitPapersConfirmationActivity)getBaseActivity()).updateContactInfo(userProfileModel.getPhoneNo(),userProfileModel.getEmailId());
                                    }

                                }
                            } catch (Exception e) {
                                SMUDEUtils.printStack(e);
                            }

                        }
                    }, new ResponseCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    Logger.d("AppLog", "onResponse onError:" + error.toString());
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws RequestAuthException {
                    Map<String, String> params = new HashMap<String, String>();

                    String auth = "USERNAME:PASSWORD";
                    String encodedAuth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
                    params.put("Authorization", "Basic " + encodedAuth);
                    params.put("Content-Type", "application/json");
                    params.put("Accept", "application/json");
                    return params;
                }
            };

            jsonObjectRequest.setRetryPolicy(new RequestRetryPolicy(20000, 1, 1.0f));
            // Queuing returns at once; the reply arrives later through the listeners above, after
            // this method has returned.
            requestQueue.add(jsonObjectRequest);

        } catch (Exception error) {
            Logger.d("AppLog", "Volley Request error:" + error);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public void setAddressText(String text) {
        addressView.setText(text);
    }

    /**
     * Loads the state list for the edit dialog. It shows the blocking progress dialog and POSTs a
     * fetchState request. On a reply that holds a data array, it closes the dialog, passes the
     * array to the address dialog and shows that dialog. Unlike fetchUserProfile, it builds a new
     * queue on each call.
     */
    public void loadStates() {
        // Avoids showing the progress dialog again while it is already visible.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        try {
            String userName=SMUDEUtils.getTrimmedLoginName(getBaseActivity());
            Logger.d("AppLog","Login Name:"+userName);
            RequestQueue requestQueue = RequestQueueFactory.newRequestQueue(getBaseActivity());
            String url = "https://api.example/location/locationServices/fetchLocations".replace(" ", "%20");
            JSONObject jsonRequest = new JSONObject(
                    "{\n" +
                            "  \"requestType\":\"fetchState\"\n" +
                                " \n"+
                            "}");
            // method 1 = POST
            final ApiRequest<JSONObject> jsonObjectRequest = new JsonObjectRequest(1, url, jsonRequest,
                    new ResponseCallbacks.ResponseListener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject result) {
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // A reply without a data key still closes the progress dialog but
                                // never opens the edit dialog.
                                if(result!=null && result.has("data"))
                                {
                                    JSONArray dataJSON=result.getJSONArray("data");
                                    // States are handed over before showDialog, so the dialog
                                    // already holds them when it appears.
                                    BillingAddressDialog.getInstance().setStates(dataJSON);
                                    showDialog();
                                }

                            } catch (Exception e) {
                                SMUDEUtils.printStack(e);
                            }

                        }
                    }, new ResponseCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    Logger.d("AppLog", "onResponse onError:" + error.toString());
                    progressDialog.dismiss();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws RequestAuthException {
                    Map<String, String> params = new HashMap<String, String>();

                    String auth = "USERNAME:PASSWORD";
                    String encodedAuth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
                    params.put("Authorization", "Basic " + encodedAuth);
                    params.put("Content-Type", "application/json");
                    params.put("Accept", "application/json");
                    return params;
                }
            };

            jsonObjectRequest.setRetryPolicy(new RequestRetryPolicy(20000, 1, 1.0f));
            requestQueue.add(jsonObjectRequest);

        } catch (Exception error) {
            Logger.d("AppLog", "Volley Request error:" + error);
            progressDialog.dismiss();
        }
    }

    /**
     * Despite its name, this first fetches the state list so the stored state code can be shown as
     * its description, and it sets the text only when that reply arrives. It returns at once when
     * no profile has been loaded. If reading the reply fails, the address is shown without a
     * state.
     */
    public void updateAddressView() {
        if(address==null)
        {
            return;
        }
        try {
            String userName=SMUDEUtils.getTrimmedLoginName(getBaseActivity());
            Logger.d("AppLog","Login Name:"+userName);
            RequestQueue requestQueue = RequestQueueFactory.newRequestQueue(getBaseActivity());
            String url = "https://api.example/location/locationServices/fetchLocations".replace(" ", "%20");
            JSONObject jsonRequest = new JSONObject(
                    "{\n" +
                            "  \"requestType\":\"fetchState\"\n" +
                            " \n"+
                            "}");
            // method 1 = POST
            final ApiRequest<JSONObject> jsonObjectRequest = new JsonObjectRequest(1, url, jsonRequest,
                    new ResponseCallbacks.ResponseListener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject result) {
                            try {
                                // Replies can arrive after the fragment has left its host or been
                                // destroyed; both checks stop the callback before it touches
                                // resources or views.
                                if(isDetached())
                                {
                                    return;
                                }
                                if(destroyed)
                                {
                                    return;
                                }
                                if(result!=null && result.has("data"))
                                {
                                    JSONArray dataJSON=result.getJSONArray("data");
                                    if(dataJSON!=null)
                                    {
                                        String stateName="";
                                        // Linear search for the first entry whose stateCode equals
                                        // the stored state, ignoring case, and which has a
                                        // stateDecsription. With no match, stateName stays empty
                                        // and is left out of the text.
                                        for(int i=0;i<dataJSON.length();i++)
                                        {
                                            JSONObject stateObject=dataJSON.getJSONObject(i);
                                            if(stateObject.has("stateCode") && stateObject.getString("stateCode").equalsIgnoreCase(address.getState())&& stateObject.has("stateDecsription"))
                                            {
                                                stateName=stateObject.getString("stateDecsription");
                                                break;
                                            }
                                        }
                                        String addressText=address.getHouseNo()+",\n"+address.getStreet()+", "+address.getStreet1()+",\n"+
                                                address.getCity()+" -"+address.getPincode()+",\n"+stateName+"- "+getResources().getString(R.string.country_name);
                                        // Builds the text from the non-empty parts in a fixed
                                        // order: house number, street, street1, city, pincode,
                                        // state. For example, house 12, an empty street, street1
                                        // Main Rd, city Pune, pincode 411001 and stored state ab
                                        // matching an entry with stateCode AB give the list 12,
                                        // Main Rd, Pune, 411001 plus that entry's description,
                                        // which StringJoin then merges.
                                        List<String> addressList=new ArrayList<>();
                                        if(!TextUtils.isEmpty(address.getHouseNo()))
                                        {
                                            addressList.add(address.getHouseNo());
                                        }
                                        if(!TextUtils.isEmpty(address.getStreet()))
                                        {
                                            addressList.add(address.getStreet());
                                        }
                                        if(!TextUtils.isEmpty(address.getStreet1()))
                                        {
                                            addressList.add(address.getStreet1());
                                        }
                                        if(!TextUtils.isEmpty(address.getCity()))
                                        {
                                            addressList.add(address.getCity());
                                        }
                                        if(!TextUtils.isEmpty(address.getPincode()))
                                        {
                                            addressList.add(address.getPincode());
                                        }
                                        if(!TextUtils.isEmpty(stateName))
                                        {
                                            addressList.add(stateName);
                                        }
                                        addressView.setText(SMUDEUtils.StringJoin(addressList));
                                        // Hiding the spinner here re-enables the edit button,
                                        // since onClick ignores taps while the spinner is visible.
                                        progressBar.setVisibility(View.GONE);

                                    }
                                    else
                                    {
                                        // Same joining as above, but with no state part.
                                        String addressText=address.getHouseNo()+",\n"+address.getStreet()+", "+address.getStreet1()+",\n"+
                                                address.getCity()+" -"+address.getPincode()+",\n- "+getResources().getString(R.string.country_name);
                                        List<String> addressList=new ArrayList<>();
                                        if(!TextUtils.isEmpty(address.getHouseNo()))
                                        {
                                            addressList.add(address.getHouseNo());
                                        }
                                        if(!TextUtils.isEmpty(address.getStreet()))
                                        {
                                            addressList.add(address.getStreet());
                                        }
                                        if(!TextUtils.isEmpty(address.getStreet1()))
                                        {
                                            addressList.add(address.getStreet1());
                                        }
                                        if(!TextUtils.isEmpty(address.getCity()))
                                        {
                                            addressList.add(address.getCity());
                                        }
                                        if(!TextUtils.isEmpty(address.getPincode()))
                                        {
                                            addressList.add(address.getPincode());
                                        }
                                        addressView.setText(SMUDEUtils.StringJoin(addressList));
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }

                            } catch (Exception e) {
                                // Any failure while reading the reply still shows the address
                                // without a state, unless the fragment has been detached or
                                // destroyed in the meantime.
                                if(isDetached())
                                {
                                    return;
                                }
                                SMUDEUtils.printStack(e);
                                if(destroyed)
                                {
                                    return;
                                }
                                String addressText=address.getHouseNo()+",\n"+address.getStreet()+", "+address.getStreet1()+",\n"+
                                        address.getCity()+" -"+address.getPincode()+",\n- "+getResources().getString(R.string.country_name);

                                List<String> addressList=new ArrayList<>();
                                if(!TextUtils.isEmpty(address.getHouseNo()))
                                {
                                    addressList.add(address.getHouseNo());
                                }
                                if(!TextUtils.isEmpty(address.getStreet()))
                                {
                                    addressList.add(address.getStreet());
                                }
                                if(!TextUtils.isEmpty(address.getStreet1()))
                                {
                                    addressList.add(address.getStreet1());
                                }
                                if(!TextUtils.isEmpty(address.getCity()))
                                {
                                    addressList.add(address.getCity());
                                }
                                if(!TextUtils.isEmpty(address.getPincode()))
                                {
                                    addressList.add(address.getPincode());
                                }
                                addressView.setText(SMUDEUtils.StringJoin(addressList));
                                progressBar.setVisibility(View.GONE);
                            }

                        }
                    }, new ResponseCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    Logger.d("AppLog", "onResponse onError:" + error.toString());
                    if(isDetached())
                    {
                        return;
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws RequestAuthException {
                    Map<String, String> params = new HashMap<String, String>();

                    String auth = "USERNAME:PASSWORD";
                    String encodedAuth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
                    params.put("Authorization", "Basic " + encodedAuth);
                    params.put("Content-Type", "application/json");
                    params.put("Accept", "application/json");
                    return params;
                }
            };

            jsonObjectRequest.setRetryPolicy(new RequestRetryPolicy(20000, 1, 1.0f));
            requestQueue.add(jsonObjectRequest);

        } catch (Exception error) {
            // Failures before the request is queued are logged, and the progress dialog is closed.
            Logger.d("AppLog", "Volley Request error:" + error);
            progressDialog.dismiss();
        }
    }

    public BillingAddressModel getBillingAddress(){
        return address;
    }

    /**
     * Posts to the UI thread so it can be called from any thread, including the network callbacks.
     * The dialog is shown through a new transaction of the host's fragment manager under the tag
     * dialog.
     */
    public void showDialog() {


        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                FragmentTransaction ft = getBaseActivity().getSupportFragmentManager().beginTransaction();
                BillingAddressDialog.getInstance().setStyle(1, 0);
                BillingAddressDialog.getInstance().show(ft, "dialog");
            }
        });

    }

    /*
    * Abstract method implementations
    * */
    @Override
    public View getDefaultLayout(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the inflated view is returned unattached, as a fragment's view
        // must be.
        return inflater.inflate(R.layout.fragment_billing_address_edit, container, false);
    }

    @Override
    public void getViewReferences(View v) {
        addressView = getTextView(v, R.id.tv_billing_addr);
        editButton = getImageView(v, R.id.btn_edit);
        progressBar = (ProgressBar) v.findViewById(R.id.pb_bill_addr_load);
        // The progress dialog is created here, so it exists before initViews configures it and
        // before any request path uses it.
        progressDialog = new ProgressDialog(getBaseActivity());
    }

    @Override
    public void initViews() {
        // Relies on the views and the progress dialog assigned in getViewReferences, so it must
        // run after that method.
        progressDialog.setMessage(getString(R.string.loading_text));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        addressView.setText("");
        editButton.setOnClickListener(this);
        // The profile is requested only when a network is available; otherwise a toast is shown
        // and the address stays empty.
        if(SMUDEUtils.isNetworkAvailable(getBaseActivity())) {
            fetchUserProfile();
        }
        else
        {
            SMUDEUtils.showToastMessage(getResources().getString(R.string.no_network_dialog_desc));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_edit:
                // Ignores the tap while the address is still loading.
                if(progressBar.getVisibility() == View.VISIBLE){
                    return;
                }
                if(SMUDEUtils.isNetworkAvailable(getBaseActivity())) {
                    loadStates();
                }
                else
                {
                    SMUDEUtils.showToastMessage(getResources().getString(R.string.no_network_dialog_desc));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Marks the fragment as destroyed so pending replies skip their view updates.
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag when the fragment resumes, so replies are handled again.
        destroyed = false;
    }
}
