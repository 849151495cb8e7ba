/*
 * Shows a confirmation screen for paper re-registration: it lists compulsory and elective papers,
 * the student's contact details, program, semester, session and specialization, and requests the
 * payable fee from a remote service. Values from the launching intent set the specialization,
 * electives and part-payment fields before the views are built. initViews then fills the screen
 * from the local repository and starts the fee request. The asynchronous fee response sets fee,
 * feeFetched and feeRequired and may add a balance fragment. proceedToPayment later reads those
 * fields to choose between the receipt screen and payment mode selection, passing a model and the
 * combined paper list.
 */
package com.evdavia.main.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.ReRegPapersResponseModel;
import com.evdavia.main.models.ResitModel;
import com.evdavia.main.utilities.CursorUtils;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import libs.evdavia.com.activityhandler.BaseActivity;
import libs.evdavia.com.logger.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AttachmentRepository;
import unnamed.ApiKeyDecryptor;
import unnamed.ApiRequest;
import unnamed.BillingAddressEditFragment;
import unnamed.ConfirmPayDialogFragment;
import unnamed.EncryptedStrings;
import unnamed.FooterFragment;
import unnamed.FragmentTransaction;
import unnamed.JsonObjectRequest;
import unnamed.LocationEditFragment;
import unnamed.PaymentBalanceFragment;
import unnamed.ReregCompulsaryListAdapter;
import unnamed.RequestAuthException;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.RequestQueueFactory;
import unnamed.RequestRetryPolicy;
import unnamed.ResponseCallbacks;

/**
 * The suppression covers the unchecked cast of the serializable elective extra to a typed list in
 * extractArguments.
 */
@SuppressWarnings("unchecked")
public class ReregPapersConfirmationActivity extends BaseActivity implements View.OnClickListener {

    public TextView programText, amountText, semesterText, nameText, phoneText, emailText;

    public TextView durationText, sessionText, specializationText;
    public ProgressBar cityProgress, stateProgress, locationProgress;
    public LinearLayout locationContainer, billingAddressContainer, specializationContainer, partPayContainer;
    ArrayList<String> cityNames = new ArrayList<>();
    ArrayList<String> locationNames = new ArrayList<>();
    public List<String> stateNames = new ArrayList<>();
    /**
     * Null means no specialization was chosen; setupLists, buildFeesRequest, getElectiveList and
     * the intent extras all branch on this.
     */
    public String specializationGroupId = null;
    public String location = "";
    /**
     * Becomes true only after a response carrying a Fees value; proceedToPayment refuses to
     * continue to payment mode selection while it is false.
     */
    public boolean feeFetched = false;
    public double fee = 0;
    public Button confirmButton;
    public RecyclerView optionalList, compulsoryList;
    public ProgressDialog progressDialog;
    public ProgressBar amountProgress, emailProgress;
    public LinearLayout optionalDetailsLayout, footerLayout, headerLayout;
    public List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> electiveList = new ArrayList<>();
    public String locationValue = "";
    /**
     * Starts false and is set true only when the fee response marks the fee as required, so until
     * such a response arrives proceedToPayment takes the no-fee receipt path.
     */
    public boolean feeRequired = false;
    public ImageView closeButton;
    public boolean isPartPayment = false;
    /**
     * Amount the student chose to pay in a part payment; used as the charged fee when
     * isPartPayment is set and no stored pay info exists.
     */
    public double paidAmount = 0;

    @Override
    public void extractArguments(Bundle bundle) {
        // Keys that are absent leave the fields at their declared defaults (null, false, 0).
        specializationGroupId = bundle.getString("specialization_group_id", null);
        String electiveMainGroupId = bundle.getString("elective_group_id", null);
        // The elective list is read from the intent extras rather than from the bundle, and may be
        // null if the extra was not supplied.
        electiveList = (List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results>) getIntent().getSerializableExtra("rereg_elective_List");

        if(bundle.containsKey("amount_to_be_paid")) {
            paidAmount = bundle.getDouble("amount_to_be_paid", 0);
        }

        if(bundle.containsKey("is_part_payment")){
            isPartPayment = bundle.getBoolean("is_part_payment", false);
        }
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_rereg_confirmation;
    }

    @Override
    public void getViewReferences() {
        programText = getTextView(R.id.tv_program);
        amountText = getTextView(R.id.tv_amount);
        semesterText = getTextView(R.id.tv_sem_Text);
        nameText = getTextView(R.id._name);
        phoneText = getTextView(R.id.tv_phone_no);
        emailText = getTextView(R.id.tv_email_id);
        optionalList = getRecyclerView(R.id.rv_optional_list);
        compulsoryList = getRecyclerView(R.id.rv_compulsary_list);
        confirmButton = getButton(R.id.btn_confirm_pay);
        progressDialog = new ProgressDialog(this);
        amountProgress = findViewById(R.id.pb_amt_loading);
        emailProgress = findViewById(R.id.pb_email_loading);
        optionalDetailsLayout = getLinearLayout(R.id.ll_optional_details);
        footerLayout = findViewById(R.id.layout_action_footer);
        headerLayout = findViewById(R.id.ll_header);
        closeButton = getImageView(R.id.close);

        cityProgress = findViewById(R.id.pb_city_load);
        stateProgress = findViewById(R.id.pb_state_load);
        locationProgress = findViewById(R.id.pb_location_load);

        locationContainer = getLinearLayout(R.id.ll_fragment_location);
        billingAddressContainer = getLinearLayout(R.id.ll_fragment_billing_address);

        sessionText = getTextView(R.id.session_data);
        durationText = getTextView(R.id.duration_data);

        specializationContainer = getLinearLayout(R.id.ll_specialization_details);
        specializationText = getTextView(R.id.tv_specialzation_data);

        partPayContainer = getLinearLayout(R.id.ll_part_pay_fragment);

    }

    /**
     * Fills the compulsory list with the specialization's papers, when a specialization is set,
     * followed by the stored status-03 papers; the same composition is rebuilt in getElectiveList.
     * The elective section is hidden when there are no electives.
     */
    public void setupLists() {
        List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> compulsoryPapers = new ArrayList<>();
        if (specializationGroupId != null) {
            compulsoryPapers = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getReregsByRelObjid(specializationGroupId);
        }
        compulsoryPapers.addAll(AttachmentRepository.getInstance(SMUDEApp.getInstance()).getStatus03Reregs());
        ReregCompulsaryListAdapter adapter = new ReregCompulsaryListAdapter(this, compulsoryPapers);
        compulsoryList.setAdapter(adapter);

        if (electiveList != null && electiveList.size() > 0) {
            ReregCompulsaryListAdapter adapterElective = new ReregCompulsaryListAdapter(this, electiveList);
            optionalList.setAdapter(adapterElective);
        } else {
            optionalDetailsLayout.setVisibility(View.GONE);
        }

        // The amount stays hidden until a successful fee response makes it visible, so without
        // network it is never shown on this screen.
        amountText.setVisibility(View.GONE);

        if (SMUDEUtils.isNetworkAvailable(this)) {
            fetchFees();
        } else {
            SMUDEUtils.showToastMessage(getString(R.string.no_network_dialog_desc));
        }
    }

    @Override
    public void initViews() {
        // The click listener is set first so the confirm button routes through onClick.
        confirmButton.setOnClickListener(this);

        //RecyclerView for listing Optional subjects
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        optionalList.setLayoutManager(layoutManager);
        optionalList.setNestedScrollingEnabled(false);
        optionalList.setHasFixedSize(false);

        //RecyclerView for listing Compulsory Subjects
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        compulsoryList.setLayoutManager(linearLayoutManager);
        // The compulsory list keeps a fixed size and nested scrolling, unlike the optional list,
        // which allows size changes and disables nested scrolling.
        compulsoryList.setHasFixedSize(true);
        compulsoryList.setNestedScrollingEnabled(true);


        String truncatedLoginName = SMUDEUtils.getTruncatedLoginName();
        // Contacts are loaded before the email view is hidden at the end of this method, so the
        // decrypted email is set but stays invisible until updateContactInfo reveals it.
        loadUserContacts();
        //load program Name
        setProgramName();


        // State names come from the keys of a shared map in SMUDEUtils; they are appended to
        // stateNames without clearing it first.
        List<String> stateList = new ArrayList<>(SMUDEUtils.mResitStatesMap.keySet());

        Log.e("Resit", "stateList :: " + stateList.size());
        for (String temp : stateList) {
            Log.e("LocationActivity", "temp :: " + temp);
            stateNames.add(temp);
        }

        //Remove duplicate state names
        HashSet<String> hashSet = new HashSet<String>();
        hashSet.addAll(stateNames);
        stateNames.clear();
        stateNames.addAll(hashSet);
        setStates(stateNames);

        // The dash stays as the semester text when no stored re-registration paper exists.
        semesterText.setText("-");

        ReRegPapersResponseModel.ReregPaperDataModel.D.Results result = AttachmentRepository.getInstance(this).getFirstReregPaper();
        if (result != null) {
            semesterText.setText("" +SMUDEUtils.getSemValueFromText(result.getNxtRegAclevelt()));
            // The session year is expected as two parts joined by a dash; the second part must
            // have at least four characters for substring(2, 4). For example "1234-5678" shows as
            // the period followed by "1234-78".
            String[] arrSession = result.getNextRegPeryr().split("-");
            if (arrSession.length > 1) {
                String firstYear = arrSession[0];
                String lastYear = arrSession[1].substring(2, 4);

                sessionText.setText(result.getNextRegPerid() + " " + firstYear + "-" + lastYear);
            }
            durationText.setText(result.getNxtRegBegda() + " - " + result.getNxtRegEndda());
        }

        // The specialization row is shown only when an id was passed; its text stays empty if the
        // repository has no entry for that id.
        if (specializationGroupId != null) {
            specializationContainer.setVisibility(View.VISIBLE);
            ReRegPapersResponseModel.ReregPaperDataModel.D.Results result1 = AttachmentRepository.getInstance(this).getReregResultByObjid(specializationGroupId);
            if (result1 != null) {
                specializationText.setText(result1.getText());
            }
        } else {
            specializationContainer.setVisibility(View.GONE);
        }

        // setupLists runs after the header fields are filled and starts the network fee request,
        // whose response later fills the amount and may replace the part-pay fragment.
        setupLists();

        footerLayout.setVisibility(View.VISIBLE);
        // Each fragment is placed into its own container by id; the footer container is made
        // visible before its fragment is added.
        replaceFragment(new FooterFragment(), null, footerLayout.getId());

        replaceFragment(LocationEditFragment.getInstance(), null, locationContainer.getId());

        replaceFragment(BillingAddressEditFragment.getInstance(), null, billingAddressContainer.getId());

        headerLayout.setFocusable(true);
        headerLayout.setFocusableInTouchMode(true);

        closeButton.setOnClickListener(this);

        progressDialog.setMessage(getString(R.string.loading_text));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // The email text is hidden and its spinner shown; updateContactInfo reverses both.
        emailText.setVisibility(View.GONE);
        emailProgress.setVisibility(View.VISIBLE);
    }

    public void setProgramName() {
        String name = AttachmentRepository.getInstance(this).getFirstProgramName();
        // Falls back to the program name stored in preferences when the repository returns null or
        // an empty name, and to an empty string if neither exists.
        name = TextUtils.isEmpty(name) ? SharedPreferencesUtil.readPreferences(this, AppConstants.PREF_SELECTED_PROGRAM_NAME, "") : name;
        programText.setText(name);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; only the close and confirm-pay buttons get this listener within
        // this activity.
        switch (v.getId()) {
            case R.id.close:
                onBackPressed();
                break;
            case R.id.btn_confirm_pay:
                FragmentTransaction ft = getSupportFragmentManager().a();
                // Both calls go to the shared instance returned by getInstance, the second
                // receiving the transaction from the support fragment manager and the tag
                // "dialog".
                ConfirmPayDialogFragment.getInstance().a(1, 0);
                ConfirmPayDialogFragment.getInstance().a(ft, "dialog");
                break;
            case R.id.location_edit_sinner:
                if(locationValue.equals(null)){
                }else if(locationValue.equals("")){
                }
                break;
            case R.id.btn_edit:
                // The progress dialog was configured in initViews; the fee request's failure paths
                // dismiss it.
                progressDialog.show();
                break;
            case R.id.tv_location_data_state:
                if(locationValue.equals(null)){
                }else if(locationValue.equals("")){
                }
                break;
            case R.id.tv_location_data_city:
                if(locationValue.equals(null)){
                }else if(locationValue.equals("")){
                }
                break;
            case R.id.tv_location_data_loc:
                if(locationValue.equals(null)){
                }else if(locationValue.equals("")){
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void loadUserContacts() {
        // Every row of the cursor is read in order and each one overwrites the name, phone and
        // email views, so the last row's values are what remain displayed.
        Cursor cursor = AttachmentRepository.getInstance(SMUDEApp.getInstance().getApplicationContext()).queryApiKeyRows();
        try {
            final String apiKey = SMUDEUtils.getApikey();
            // Column values are stored encrypted and are decrypted with a decryptor built from the
            // app's API key before display.
            ApiKeyDecryptor decryptor = new ApiKeyDecryptor(apiKey);
            try {
                if (CursorUtils.isCursorUsable(cursor)) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String firstName = CursorUtils.getString(cursor, EncryptedStrings.FIRST_NAME);
                        String lastName = CursorUtils.getString(cursor, EncryptedStrings.LAST_NAME);
                        String phone = CursorUtils.getString(cursor, EncryptedStrings.PHONE);
                        String email = CursorUtils.getString(cursor, EncryptedStrings.EMAIL);

                        nameText.setText(" " + decryptor.decrypt(firstName) + " " + decryptor.decrypt(lastName));
                        phoneText.setText(" " + decryptor.decrypt(phone));
                        emailText.setText(decryptor.decrypt(email));
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
            } finally {
                // The cursor is closed here whether or not reading or decrypting throws;
                // exceptions are swallowed and the views keep whatever was set before the failure.
                CursorUtils.closeCursor(cursor);
            }
        } catch (Exception e) {
        }
    }

    public void setStates(List<String> states) {


    }

    /**
     * Shows the given email and phone, swaps the email spinner for the email text, and persists
     * both values to preferences under the profile keys.
     */
    public void updateContactInfo(final String phoneNum, final String emailId) {
        emailText.setText(emailId);
        phoneText.setText(phoneNum);

        emailText.setVisibility(View.VISIBLE);
        emailProgress.setVisibility(View.GONE);

        SharedPreferencesUtil.savePreferences(this, AppConstants.PREF_PROFILE_EMAIL, emailId);
        SharedPreferencesUtil.savePreferences(this, AppConstants.PREF_PROFILE_PHONE, phoneNum);
    }

    /**
     * Posts the student's current paper details to the fee service and applies the result on the
     * response callback. Does nothing when no re-registration paper is stored, which leaves
     * feeFetched false.
     */
    public void fetchFees() {
        ReRegPapersResponseModel.ReregPaperDataModel.D.Results mResitResult = AttachmentRepository.getInstance(this).getFirstReregPaper();
        if(mResitResult == null){
            return;
        }

        try {

            Logger.d("ReregApp", "Login Name:" + SMUDEUtils.getTrimmedLoginName(this));

            RequestQueue queue = RequestQueueFactory.newRequestQueue(this);

            // Any spaces in the address are percent-encoded before the request is built.
            String url = "https://dev-portal.example/rereg_services/reRegServices/fetchFees".replace(" ", "%20");
            JSONObject mRequestBodyData = buildFeesRequest(mResitResult);

            // method 1 = POST
            ApiRequest<JSONObject> request = new JsonObjectRequest(1, url, mRequestBodyData, new ResponseCallbacks.ResponseListener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        try {
                            Logger.d("ReregApp", "onResponse Success:" + response.toString());
                            if (response.has("d")) {
                                JSONObject jsonObject = response.getJSONObject("d");
                                if (jsonObject != null) {

                                    if (jsonObject.has("Fees")) {
                                        // The fee arrives as a string and is parsed to a double.
                                        // The display uses two decimals, so 1234.5 shows as the
                                        // rupee symbol followed by 1234.50 (the separator follows
                                        // the default locale).
                                        fee = Double.parseDouble(jsonObject.getString("Fees"));
                                        amountText.setText(getString(R.string.rupee_symbol) + " " + String.format("%.2f", fee));

                                        feeFetched = true;
                                        amountText.setVisibility(View.VISIBLE);
                                        amountProgress.setVisibility(View.GONE);
                                    }

                                    // Runs even when the response has no Fees value, in which case
                                    // fee is still 0. For example a fee of 5000 with paidAmount
                                    // 2000 passes total 5000, paid 2000 and balance 3000 to the
                                    // fragment.
                                    if(isPartPayment){
                                        Bundle bundle = new Bundle();
                                        bundle.putDouble("bundle_total_amount", fee);
                                        bundle.putDouble("bundle_paid_amount", paidAmount);
                                        bundle.putDouble("bundle_balance_amount", fee - paidAmount);

                                        replaceFragment(new PaymentBalanceFragment(), bundle, partPayContainer.getId());

                                    }

                                    if(jsonObject.has("FeeRequired")) {
                                        // Only the value X, compared ignoring case, marks the fee
                                        // as required; any other value leaves feeRequired
                                        // unchanged.
                                        if (jsonObject.getString("FeeRequired").equalsIgnoreCase("X")) {
                                            feeRequired = true;
                                        }
                                    }
                                    // When stored pay info exists this replaces any part-pay
                                    // fragment added above in the same container, using the stored
                                    // paid value instead of paidAmount. The pay info must parse as
                                    // a double, or the exception is caught below and the fragment
                                    // is not added.
                                    if (AttachmentRepository.getInstance(SMUDEApp.getInstance()).hasRegistrationPayInfo()) {
                                        Bundle bundle = new Bundle();
                                        bundle.putDouble("bundle_total_amount", fee);
                                        bundle.putDouble("bundle_paid_amount", Double.parseDouble(AttachmentRepository.getInstance(SMUDEApp.getInstance()).getFirstReregPaper().getPayInfo()));
                                        bundle.putDouble("bundle_balance_amount", fee - Double.parseDouble(AttachmentRepository.getInstance(SMUDEApp.getInstance()).getFirstReregPaper().getPayInfo()));

                                        replaceFragment(new PaymentBalanceFragment(), bundle, partPayContainer.getId());
                                    }
                                }
                            } else {
                                // A response without d is treated as a service message: its status
                                // text is shown, and nothing changes when status is also missing.
                                if (response.has("status")) {
                                    SMUDEUtils.showToastMessage(response.getString("status"));
                                    progressDialog.dismiss();
                                }
                            }
                        } catch (Exception e) {
                            SMUDEUtils.printStack(e);
                        }
                    }
                }
            }, new ResponseCallbacks.ErrorListener() {

                @Override
                public void onErrorResponse(RequestError error) {
                    Logger.d("ReregApp", "onResponse onError:" + error.toString());
                    // Network or server errors leave feeFetched false, so proceedToPayment later
                    // reports that the fee was not fetched.
                    SMUDEUtils.showToastMessage(getString(R.string.error_server_down_toast));
                    progressDialog.dismiss();
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws RequestAuthException {
                    // Sends JSON content and accept types and a Basic Authorization header built
                    // by Base64-encoding a fixed credentials string without line wrapping.
                    Map<String, String> headers = new HashMap<String, String>();
                    String credentials = "USERNAME:PASSWORD";
                    String auth = "Basic " +
                            Base64.encodeToString(credentials.getBytes(),
                                    Base64.NO_WRAP);
                    headers.put("Authorization", auth);
                    headers.put("Content-Type", "application/json");
                    headers.put("Accept", "application/json");
                    return headers;
                }

            };

            request.setRetryPolicy(new RequestRetryPolicy(20000, 1, 1.0f));
            queue.add(request);
        } catch (Exception e) {
            // Exceptions while building or queueing the request are logged and close the progress
            // dialog; no fee is set.
            Logger.d("ReregApp", "Volley Request error:" + e);
            progressDialog.dismiss();
        }
    }

    /**
     * Builds a body of the form requestData holding a one-element array with the paper's object
     * id, period, year, level and specialization fields. OldSpecid and SpecFlxEn are always empty,
     * and NewSpecid is empty when no specialization is set. A JSON exception is swallowed and the
     * partly filled body is still returned.
     */
    public JSONObject buildFeesRequest(ReRegPapersResponseModel.ReregPaperDataModel.D.Results mResitResult) {
        JSONObject mRequestBodyData = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            object.put("StObjid", mResitResult.getStObjid());
            object.put("OldSpecid", "");
            if (specializationGroupId != null) {
                object.put("NewSpecid", specializationGroupId);
            } else {
                object.put("NewSpecid", "");
            }
            object.put("Special", mResitResult.getSpecial());
            object.put("Peryr", mResitResult.getPeryr());
            object.put("Perid", mResitResult.getPerid());
            object.put("Aclevel", mResitResult.getCuAclevel());
            object.put("SpecFlxEn", "");
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(object);
            mRequestBodyData.put("requestData", jsonArray);
        } catch (Exception e) {

        }
        return mRequestBodyData;
    }

    public void proceedToPayment() {
        // The billing address check returns OK or a message, and that message is shown as the
        // reason for stopping.
        String isAddressOk = SMUDEUtils.isBillingAddressOK();
        if (!isAddressOk.equalsIgnoreCase("OK")) {
            SMUDEUtils.showToastMessage(isAddressOk);
        } else {


            String toastMessage = "";

            if (SMUDEUtils.isNetworkAvailable(this)) {
                // No fee required: go straight to the receipt screen
                if (!feeRequired) {
                    ResitModel mResitModel = new ResitModel();
                    mResitModel.setLocation(location);
                    mResitModel.setEmail(emailText.getText().toString());
                    mResitModel.setName(nameText.getText().toString());
                    mResitModel.setPhone(phoneText.getText().toString());
                    mResitModel.setResitFee(String.valueOf(fee));

                    Intent intent = new Intent(this, ResitPaymentReceiptActivity.class);
                    intent.putExtra("rereg_elective_List", (Serializable) getElectiveList());
                    intent.putExtra("fee_payment_done", true);
                    intent.putExtra("RESITMODEL", mResitModel);
                    intent.putExtra("specialization_group_id", specializationGroupId);
                    startActivity(intent);
                    finish();
                    return;
                }
                if (feeFetched) {
                    // The location is the stored city description with any of - + . ^ : and ,
                    // removed, so "Abc-Def." becomes "AbcDef".
                    location = SharedPreferencesUtil.readPreferences(this, "PREF_LOCATION_DATA_CITYDESC", "");
                    location = location.replaceAll("[-+.^:,]", "");

                    ResitModel mResitModel = new ResitModel();
                    mResitModel.setLocation(location);
                    mResitModel.setEmail(emailText.getText().toString());
                    mResitModel.setName(nameText.getText().toString());
                    mResitModel.setPhone(phoneText.getText().toString());

                    // Stored pay info takes priority over part payment: the amount charged is the
                    // fee minus the stored paid value. For example fee 5000 with stored 5000 gives
                    // balance 0, which shows the toast and stops.
                    if (AttachmentRepository.getInstance(this).hasRegistrationPayInfo()) {

                        double balanceAmount = fee - Double.parseDouble(AttachmentRepository.getInstance(SMUDEApp.getInstance()).getFirstReregPaper().getPayInfo());
                        mResitModel.setResitFee(String.valueOf(balanceAmount));

                        if (balanceAmount <= 0) {
                            SMUDEUtils.showToastMessage("Balance Amount is less than or equal to Rs.0 cannot proceed with the payment.Kindly contact the academic coordinator. \n");
                            return;
                        }
                    }else {
                        // Without stored pay info, a part payment charges paidAmount and a full
                        // payment charges fee; either must be above 0 to continue.
                        if(isPartPayment){
                            mResitModel.setResitFee(String.valueOf(paidAmount));
                            if(paidAmount <= 0){
                                SMUDEUtils.showToastMessage("Payment Amount is less than or equal to Rs.0");
                                return;
                            }
                        }else{
                            mResitModel.setResitFee(String.valueOf(fee));
                            if (fee <= 0) {
                                SMUDEUtils.showToastMessage("Fee Amount is Rs.0 cannot proceed with the payment.");
                                return;
                            }
                        }
                    }

                    Intent in = new Intent(this, PaymentModeSelectionActivity.class);
                    in.putExtra("RESITMODEL", mResitModel);
                    in.putExtra("rereg_elective_List", (Serializable) getElectiveList());
                    // The payment screen receives the part-payment flag and the full fee as a
                    // string alongside the amount to charge in the model. The specialization id is
                    // added only when one exists.
                    in.putExtra("payment_type", isPartPayment);
                    in.putExtra("total_amount", String.valueOf(fee));

                    if (specializationGroupId != null) {
                        in.putExtra("specialization_group_id", specializationGroupId);
                    }
                    startActivity(in);
                    finish();
                    return;
                }
                // Reached only when the network is available, a fee is required, and no fee
                // response has succeeded.
                toastMessage = "Fee not Fetched!!";
            } else {
                toastMessage = getString(R.string.no_network_dialog_desc);
            }

            SMUDEUtils.showToastMessage(toastMessage);
        }
    }

    /**
     * Returns a new list with electives first, then the specialization's papers when set, then the
     * status-03 papers. electiveList itself is not modified, and a null electiveList contributes
     * nothing.
     */
    public List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> getElectiveList() {
        List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> list = new ArrayList<>();
        if (electiveList != null) {
            list.addAll(electiveList);
        }
        List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> compulsoryPapers = new ArrayList<>();
        if (specializationGroupId != null) {
            compulsoryPapers = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getReregsByRelObjid(specializationGroupId);
        }
        compulsoryPapers.addAll(AttachmentRepository.getInstance(SMUDEApp.getInstance()).getStatus03Reregs());

        list.addAll(compulsoryPapers);
        return list;
    }
}
