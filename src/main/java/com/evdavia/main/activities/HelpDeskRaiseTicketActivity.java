/*
 * Raises a help desk ticket by posting the user's description and email as JSON to a remote
 * incident service. It then opens the ticket details screen with the returned ticket number.
 * initViews reads email and gender from stored rows and decrypts them; when no rows exist, the
 * user must type a roll number and email instead. onClick validates the form and builds a short
 * symptom line, and raiseTicket builds the request body and queues it. The response listener
 * parses the ticket number and either moves on or shows a toast.
 */
package com.evdavia.main.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.utilities.CursorUtils;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import java.io.UnsupportedEncodingException;

import libs.evdavia.com.activityhandler.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AttachmentRepository;
import unnamed.ApiKeyDecryptor;
import unnamed.EncryptedStrings;
import unnamed.ch;
import unnamed.eg;
import unnamed.jh;
import unnamed.kh;
import unnamed.mg;
import unnamed.pg;
import unnamed.qg;
import unnamed.rg;
import unnamed.tg;
import unnamed.wg;
import unnamed.xg;

public class HelpDeskRaiseTicketActivity extends BaseActivity implements View.OnClickListener {
    public LinearLayout cancelLayout;
    public LinearLayout raiseTicketLayout;
    public ImageView closeButton;
    public EditText rollNoField;
    public EditText emailField;
    /**
     * Built in initViews from SMUDEUtils.getApikey() and used to decrypt the stored email and
     * gender.
     */
    public ApiKeyDecryptor cipher;

    public EditText descriptionField;
    /**
     * These hold the decrypted stored values. email is replaced by the typed address at submit
     * time when no stored rows exist. gender is passed on to the details screen.
     */
    public String email = "";
    public String gender = "";
    public ProgressDialog progressDialog;

    /**
     * The network callbacks use this static accessor to reach this instance's progress dialog.
     */
    public static ProgressDialog getProgressDialog(HelpDeskRaiseTicketActivity helpDeskRaiseTicketActivity) {
        return helpDeskRaiseTicketActivity.progressDialog;
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_help_desk_raise_ticket;
    }

    @Override
    public void extractArguments(Bundle bundle) {

    }

    @Override
    public void getViewReferences() {
        raiseTicketLayout = getLinearLayout(R.id.ll_raise_ticket);
        closeButton = findViewById(R.id.close);
        rollNoField = getEditText(R.id.roll_no);
        emailField = getEditText(R.id.tv_email_id);
        descriptionField = getEditText(R.id.cont_des);
        cancelLayout = getLinearLayout(R.id.ll_cancel);
        progressDialog = new ProgressDialog(this);
    }

    @Override
    public void initViews() {
        raiseTicketLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        emailField.setEnabled(true);
        rollNoField.setEnabled(true);
        descriptionField.setEnabled(true);
        // The cursor is opened before the cipher is built. It is closed in the finally block
        // below, whatever happens during reading or decryption.
        Cursor cursor = AttachmentRepository.getInstance(SMUDEApp.getInstance().
                getApplicationContext()).queryApiKeyRows();
        try {
            cipher = new ApiKeyDecryptor(SMUDEUtils.getApikey());
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }

        try {
            // Every row is visited, but each one overwrites email and gender, so only the last
            // row's values are kept. For example, with two rows, the second row's values are
            // decrypted.
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    email = CursorUtils.getString(cursor, EncryptedStrings.COLUMN_EMAIL);
                    gender = CursorUtils.getString(cursor, EncryptedStrings.COLUMN_GENDER);
                    cursor.moveToNext();
                }
                // Decryption happens once, after the loop. An exception here is caught below and
                // leaves the values as they were when it was thrown.
                email = cipher.decrypt(email);
                gender = cipher.decrypt(gender);
            }
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Without stored rows, email starts from a fixed fallback address and the roll number and
        // email fields stay visible. With stored rows, both fields are hidden because the stored
        // email is used.
        if (!AttachmentRepository.getInstance(SMUDEApp.getInstance()).hasApiKeyEntries()) {
            email = "user@mail.example";
        } else {
            rollNoField.setVisibility(View.GONE);
            emailField.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_raise_ticket: {
                if (!AttachmentRepository.getInstance(SMUDEApp.getInstance()).hasApiKeyEntries()) {
                    // Roll number and email are required only when no stored rows exist, which
                    // matches the fields initViews leaves visible.
                    if (null == rollNoField || rollNoField.length() == 0) {
                        rollNoField.setError("Enter roll number");
                        return;
                    }
                    if (null == emailField || emailField.length() == 0) {
                        emailField.setError("Enter registered email Id");
                        return;
                    }
                }
                // The trimmed description must be longer than 30 characters. For example, 31
                // characters pass, while 30 characters show the help_desk_description error.
                if (descriptionField != null && descriptionField.getText().toString().trim().length() > 30) {
                    if (!SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
                        SMUDEUtils.showSnackbar(getRootView(), getString(R.string.no_network_dialog_title),
                                getString(R.string.no_network_dialog_desc));
                        return;
                    }
                    // The symptom is the first 30 characters of the untrimmed text plus a period,
                    // 31 characters in all. Leading spaces are kept, so "  Wifi down..." yields a
                    // symptom that starts with two spaces.
                    String symptomMsg = String.valueOf(new SpannableStringBuilder(descriptionField.getText().toString(), 0, 30)
                            .append("."));
                    // The typed email replaces the fallback only at submit time, so any edits made
                    // before tapping are the ones sent.
                    if (!AttachmentRepository.getInstance(SMUDEApp.getInstance()).hasApiKeyEntries()) {
                        email = emailField.getText().toString();
                    }
                    raiseTicket(symptomMsg);
                } else {
                    descriptionField.setError(getString(R.string.help_desk_description));
                }
            }
            break;
            case R.id.close:
            // Close and cancel share one branch, and both act as the back key.
            case R.id.ll_cancel: {
                onBackPressed();
            }
            break;
            default:
                break;
        }
    }

    public void raiseTicket(final String symptomMsg) {
        progressDialog.setMessage(getString(R.string.loading_text));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        // A one-element array lets the anonymous response listener write the ticket number into a
        // final local variable.
        final String[] ticketNo = {""};
        JSONObject requestJsonObj = null;
        try {
            // The body has two parts: _ProxyDetails holds the service account fields and the
            // return type, and oTicket holds the ticket fields.
            JSONObject proxyDetails = new JSONObject();
            proxyDetails.put("Password", "YOUR_API_PASSWORD");
            proxyDetails.put("ProxyID", 0);
            proxyDetails.put("ReturnType", "JSON");
            proxyDetails.put("UserName", "api.user@helpdesk.example");
            JSONObject ticket = new JSONObject();
            ticket.put("InstanceCode", "EVDAVIA");
            ticket.put("Workgroup", "Mobile Apps");
            ticket.put("Symptom", symptomMsg);
            ticket.put("Description", descriptionField.getText().toString());
            ticket.put("Status", "New");
            // The same email is sent as both the caller and the logger of the ticket.
            ticket.put("CallerEmailID", email);
            ticket.put("LoggedByEmailID", email);
            requestJsonObj = new JSONObject();
            requestJsonObj.put("_ProxyDetails", proxyDetails);
            requestJsonObj.put("oTicket", ticket);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            qg requestQueue = kh.a(this);
            // The body is serialised once here. getBody encodes this string as UTF-8 each time it
            // is called.
            final String requestBody = requestJsonObj.toString();
            pg<String> stringRequest = new jh(1,
                    "https://helpdesk.university.example/SummitMobWS/REST/IM_RESTWCF.svc/RestService/IM_LogOrUpdateIncident",
                    new rg.b<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The reply arrives as a quoted JSON string with escaped quotes.
                                // Removing every backslash and then the first and last characters
                                // unwraps it: "{\"TicketNo\":\"42\"}" becomes {"TicketNo":"42"}.
                                // Any backslash inside a value is removed as well.
                                response = response.replaceAll("\\\\", "");
                                String resJsonStr = response.substring(1, response.length() - 1);
                                JSONObject resJsonObj = new JSONObject(resJsonStr);
                                ticketNo[0] = resJsonObj.getString("TicketNo");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply that cannot be parsed is treated as ticket number "0",
                                // which is the failure case below.
                                ticketNo[0] = "0";
                            }
                            // The dialog is dismissed only while it is still showing.
                            if (getProgressDialog(HelpDeskRaiseTicketActivity.this) != null && getProgressDialog(HelpDeskRaiseTicketActivity.this).isShowing()) {
                                getProgressDialog(HelpDeskRaiseTicketActivity.this).dismiss();
                            }
                            // Any ticket number other than "0" (ignoring case) counts as success.
                            // The details screen receives the number, the full description and the
                            // gender, and this screen then finishes.
                            if (!ticketNo[0].equalsIgnoreCase("0")) {
                                Intent nxtIntent = new Intent(HelpDeskRaiseTicketActivity.this, HelpDeskRaiseTicketDetailsActivity.class);
                                nxtIntent.putExtra("TicketNo", ticketNo[0]);
                                nxtIntent.putExtra("DESCRI", descriptionField.getText().toString());
                                nxtIntent.putExtra("GENDER", gender);
                                startActivity(nxtIntent);
                                finish();
                            } else {
                                // Without stored rows, the email was typed by the user, so the
                                // failure is reported as a possibly invalid email. Otherwise a
                                // generic failure message is shown.
                                if (!AttachmentRepository.getInstance(SMUDEApp.getInstance()).hasApiKeyEntries()) {
                                    Toast.makeText(SMUDEApp.getInstance(), getString(R.string.ticket_not_raised_invaild_email), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(SMUDEApp.getInstance(), getString(R.string.ticket_not_raised), Toast.LENGTH_LONG).show();
                                }

                            }
                        }
                    }, new rg.a() {
                @Override
                public void onErrorResponse(wg error) {
                    // Error responses always show the generic failure toast, even when the email
                    // was typed.
                    getProgressDialog(HelpDeskRaiseTicketActivity.this).dismiss();
                    Toast.makeText(SMUDEApp.getInstance(), getString(R.string.ticket_not_raised), Toast.LENGTH_LONG).show();
                }
            }
            ) {
                @Override
                public String getBodyContentType() {
                    // Declares the body as UTF-8 JSON, matching the bytes that getBody returns.
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws eg {
                    try {
                        // A null body yields null. The charset is named by string, so the checked
                        // exception must be caught, even though UTF-8 is always supported in Java.
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        xg.e("Unsupported Encoding while trying to get the bytes of %s using %s",
                                requestBody, "utf-8");
                        return null;
                    }
                }

                @Override
                public rg<String> parseNetworkResponse(mg response) {
                    String parsed;
                    if (response != null) {
                        String.valueOf(response.a);
                    }
                    parsed = new String(response.b);

                    return rg.a(parsed, ch.a(response));
                }

            };
            // The anonymous policy returns 50000 from both of its int methods and rethrows each
            // error it is given.
            stringRequest.setRetryPolicy(new tg() {
                @Override
                public int a() {
                    return 50000;
                }

                @Override
                public int b() {
                    return 50000;
                }

                @Override
                public void a(wg error) throws wg {
                    throw error;
                }
            });
            requestQueue.a(stringRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
