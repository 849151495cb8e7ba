/*
 * Collects a subject and description for a new help desk request and submits them through
 * SMUDEApi, along with the login name from saved user data. initViews parses the stored user JSON
 * to fill loginName and the displayed email. onClick validates the form before calling
 * submitRequest. The network call runs asynchronously, and its callbacks close the shared progress
 * dialog. They then show either a failure snackbar or a success dialog that finishes the activity
 * when confirmed.
 */
package com.evdavia.main.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.main.widgets.EXTextView;
import com.evdavia.pcp.R;
import com.google.gson.JsonElement;

import libs.evdavia.com.activityhandler.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HelpDeskNewRequestActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These fields keep their empty defaults if the saved user data is missing or cannot be
     * parsed. In that case the request is sent with an empty login name.
     */
    public String loginName = "";
    public String email = "";
    public TextView emailView;
    public ImageView backButton;
    public EditText descriptionField;
    public EXTextView submitButton;
    public EditText subjectField;
    public ProgressDialog progressDialog;

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_help_desk_new_request;
    }

    @Override
    public void extractArguments(Bundle bundle) {

    }

    @Override
    public void getViewReferences() {
        emailView = findViewById(R.id.tv_from_data);
        descriptionField = findViewById(R.id.et_description);
        submitButton = findViewById(R.id.extv_help_desk_button);
        subjectField = findViewById(R.id.et_sub_);
        backButton = findViewById(R.id.back);
        // The dialog is created once here and reused by every submit. The callbacks reach it
        // through getProgressDialog.
        progressDialog = new ProgressDialog(this);
    }

    @Override
    public void initViews() {
        setOnClickListener(this, submitButton);
        submitButton.setEnabled(true);

        try {
            // The empty default is not valid JSON. With no saved data, the JSONObject constructor
            // throws and the catch leaves both fields empty.
            String userData = SharedPreferencesUtil.readPreferences(this, AppConstants.USER_DATA, "");
            JSONObject jsonObject = new JSONObject(userData);
            // getString throws on a missing key, so the fields are read in order. For example, if
            // email is absent, loginName is already set while email stays empty.
            loginName = jsonObject.getString("loginname");
            email = jsonObject.getString("email");
            jsonObject.getString("contactnumber");
        } catch (JSONException e) {
            SMUDEUtils.printStack(e);
        }
        emailView.setText(email);
        setOnClickListener(this, backButton);
        backButton.setEnabled(true);
    }

    public void showSuccessDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(HelpDeskNewRequestActivity.this).create();
        alertDialog.setTitle("Campus App");
        alertDialog.setMessage("Request has been processed successfully , status will be updated shortly.");
        // Confirming the success dialog finishes this activity and returns to the previous screen.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.show();
    }

    public void submitRequest() {
        progressDialog.setMessage(getString(R.string.loading_text));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        // The category is always "General". The subject and description are sent exactly as typed,
        // so a subject of only spaces passes the length check and is sent unchanged.
        Call<JsonElement> submitRequestCall = SMUDEApi.getInstance().getNewTicketRequest(
                subjectField.getText().toString(), "General",
                descriptionField.getText().toString(), loginName);

        // The call is enqueued only when the API returns one.
        if (submitRequestCall != null) {
            submitRequestCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // Each callback dismisses the dialog first, so the spinner is gone before any
                    // message appears.
                    getProgressDialog(HelpDeskNewRequestActivity.this).dismiss();
                    showFailureMessage();
                }

                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    getProgressDialog(HelpDeskNewRequestActivity.this).dismiss();
                    // Any reply without a successful HTTP status counts as a failure. On success,
                    // the body is not examined.
                    if (!response.isSuccessful()) {
                        showFailureMessage();
                        return;
                    }
                    showSuccessDialog();
                }
            });
        }
    }

    private void showFailureMessage() {
        SMUDEUtils.showSnackbar(getRootView(), "Campus App",
                "Request could not be processed. Please try again.");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public static ProgressDialog getProgressDialog(HelpDeskNewRequestActivity activity) {
        return activity.progressDialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.extv_help_desk_button: {
                // The checks run in order: description, then subject, then connectivity. The first
                // failing check sets a field error or shows a snackbar and stops, so only one
                // message appears per tap.
                if (null == descriptionField || descriptionField.length() == 0) {
                    descriptionField.setError("Please enter description");
                    return;
                }

                if (null == subjectField || subjectField.length() == 0) {
                    subjectField.setError("Please enter subject");
                    return;
                }

                if (!SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
                    SMUDEUtils.showSnackbar(getRootView(), getString(R.string.no_network_dialog_title),
                            getString(R.string.no_network_dialog_desc));
                    return;
                }
                submitRequest();
            }
            break;
            case R.id.back: {
                onBackPressed();
            }
        }
    }
}
