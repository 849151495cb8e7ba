/*
 * Lets the signed-in user refer another person. It shows a generated referral code, checks the
 * referee's name, email and mobile fields, and on button press runs a background task that sends
 * the referral to a remote service. The referrer's own name, email and mobile are decrypted from
 * local storage into cached fields during setup, and the request reads them together with the
 * code. The request first fetches a CSRF token with a GET, then posts a JSON body carrying that
 * token. The shared responseBody field passes the reply to the UI thread, which parses it as XML
 * for a response type and message.
 */
package com.evdavia.main.activities;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.utilities.CursorUtils;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import java.security.SecureRandom;
import java.util.ArrayList;

import libs.evdavia.com.activityhandler.BaseActivity;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import unnamed.ApiKeyDecryptor;
import unnamed.EncryptedStrings;
import unnamed.AttachmentRepository;

public class ReferAndEarnActivity extends BaseActivity {
    EditText firstNameInput;
    EditText lastNameInput;
    EditText emailInput;
    EditText mobileInput;
    TextView refCodeView;
    Button referButton;
    ImageView closeImage;
    /**
     * Generated once in initViews and sent as RefCode, so the value on screen is the value
     * submitted.
     */
    String refCode;
    private ProgressDialog progressDialog;
    /**
     * The referrer's own details, decrypted in loadUserDetails; they stay null if loading fails or
     * no row is found.
     */
    private String cachedFirstName, cachedLastName, cachedMobile, cachedEmail;
    /**
     * Written by the background request and read by onPostExecute; reset to null at the start of
     * each request, so a failed attempt never shows an earlier reply.
     */
    private String responseBody;
    private AsyncTask task;

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_refer_and_earn_acitivity;
    }

    @Override
    public void extractArguments(Bundle data) {

    }

    @Override
    public void getViewReferences() {
        firstNameInput = getEditText(R.id.firstname);
        lastNameInput = getEditText(R.id.lastname);
        emailInput = getEditText(R.id.reg_email);
        mobileInput = getEditText(R.id.mobile);
        refCodeView = getTextView(R.id.refCodeTV);
        referButton = getButton(R.id.referNowBtn);
        closeImage = getImageView(R.id.iv_close);
        // Created here because initViews configures it and the click handler shows it, so this
        // method has to run before initViews.
        progressDialog = new ProgressDialog(this);
    }

    @Override
    public void initViews() {
        progressDialog.setMessage("Creating the Referral... Please Wait!!");
        // Not cancelable, so it stays up until the finally block of postReferralRequest dismisses
        // it.
        progressDialog.setCancelable(false);
        firstNameInput.clearFocus();
        refCode = generateReferCode();
        refCodeView.setText(refCode);
        try {
            // A failure here is only logged; the cached referrer fields then keep their previous
            // values.
            loadUserDetails();
        } catch (Exception x) {
            SMUDEUtils.printStack(x);
        }
        referButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The validator returns the literal "pass" when every check succeeds; any other
                // value is the message for the first failed check.
                if (getValidationMessage().equalsIgnoreCase("pass")) {
                    progressDialog.show();
                    task = new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... objects) {
                            // The network calls run off the UI thread; the result is handed over
                            // through the responseBody field, not through the task's return value.
                            postReferralRequest();
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            // Runs on the UI thread after doInBackground; showResponse falls back
                            // to the generic failure toast if the body can't be parsed.
                            showResponse(responseBody);
                        }
                    }.execute();
                } else {
                    Toast.makeText(ReferAndEarnActivity.this, getValidationMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The code is one letter picked by SecureRandom from the 26 lowercase letters, followed by the
     * current epoch milliseconds in decimal. For example, letter index 10 with millis
     * 1234567890123 gives "k1234567890123". Two codes made in the same millisecond match only if
     * they get the same letter.
     */
    public String generateReferCode() {
        final char[] ALPHABET = "abcdefghijklmnopqrstuvwxyz".toCharArray();
        final SecureRandom secureRandom = new SecureRandom();
        String startString = ALPHABET[secureRandom.nextInt(ALPHABET.length)] + Long.valueOf(System.currentTimeMillis()).toString();
        System.out.println(startString);
        return startString;
    }

    /**
     * Reads the first content element's properties block, using jsoup's "prefix|name" selectors
     * for namespaced tags. Only a resptype of "E" (any case) counts as failure and keeps the
     * screen open. Every other value counts as success and closes it, including the empty string
     * that text() returns when the tag is absent. A missing content element throws inside get(0)
     * and ends in the failure toast.
     */
    private void showResponse(String response) {
        try {
            Parser parser = Parser.xmlParser();
            Element document = Jsoup.parse(response, "", parser);
            ArrayList<Element> activityNodes = document.getElementsByTag("content");
            Element activityNode = activityNodes.get(0);
            ArrayList<Element> activitiesInfoNodes = activityNode.select("m|properties");
            String resptype = activitiesInfoNodes.get(0).select("d|resptype").text();
            String respmsg = activitiesInfoNodes.get(0).select("d|respmsg").text();
            if (resptype != null && resptype.equalsIgnoreCase("E")) {
                if (respmsg == null || respmsg.isEmpty())
                    Toast.makeText(this, "Referral details couldn't be captured, Please try again later", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(this, respmsg, Toast.LENGTH_LONG).show();
            } else {
                if (respmsg == null || respmsg.isEmpty())
                    Toast.makeText(this, "Referral details captured Successfully", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(this, respmsg, Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (Exception x) {
            SMUDEUtils.printStack(x);
            Toast.makeText(this, "Referral details couldn't be captured, Please try again later", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each time the screen stops, the app-wide request queue's cache is emptied.
        SMUDEApp.getSharedInstance().getRequestQueue().getCache().clear();
    }

    /**
     * Checks run in order and the first failure wins. The name fields are trimmed before the
     * emptiness check, but email and mobile are not, so input made only of spaces passes that
     * check and reaches the format checks in trimmed form.
     */
    private String getValidationMessage() {
        if (firstNameInput.getText().toString().trim().isEmpty())
            return "First Name field can't be Empty";
        else if (lastNameInput.getText().toString().trim().isEmpty())
            return "Last Name field can't be Empty";
        else if (emailInput.getText().toString().isEmpty())
            return "Email field can't be Empty";
        else if (mobileInput.getText().toString().isEmpty())
            return "Mobile Number field can't be Empty";
        else if (!SMUDEUtils.isEmailValid(emailInput.getText().toString().trim()))
            return "Not a Valid Email ID";
        else if (!SMUDEUtils.isPhoneValid(mobileInput.getText().toString().trim()))
            return "Not a Valid Phone Number";
        else
            return "pass";
    }

    /**
     * Every row the repository returns is decrypted with a decryptor keyed by
     * SMUDEUtils.getApikey(). Each pass through the loop overwrites all four fields, so the last
     * row's values are the ones kept. The finally block closes the cursor even when decryption
     * throws, and the outer catch only logs the error.
     */
    public void loadUserDetails() {
        try {
            Cursor apiKeyCursor = null;
            AttachmentRepository repository = AttachmentRepository.getInstance(SMUDEApp.getInstance().getApplicationContext());
            apiKeyCursor = repository.queryApiKeyRows();
            ApiKeyDecryptor decoder = new ApiKeyDecryptor(SMUDEUtils.getApikey());
            try {
                if (CursorUtils.isCursorUsable(apiKeyCursor)) {
                    for (apiKeyCursor.moveToFirst(); !apiKeyCursor.isAfterLast(); apiKeyCursor.moveToNext()) {
                        cachedFirstName = decoder.decrypt(CursorUtils.getString(apiKeyCursor, EncryptedStrings.USER_FIRST_NAME));
                        cachedLastName = decoder.decrypt(CursorUtils.getString(apiKeyCursor, EncryptedStrings.USER_LAST_NAME));
                        cachedMobile = decoder.decrypt(CursorUtils.getString(apiKeyCursor, EncryptedStrings.USER_MOBILE));
                        cachedEmail = decoder.decrypt(CursorUtils.getString(apiKeyCursor, EncryptedStrings.USER_EMAIL));
                    }
                }
            } finally {
                CursorUtils.closeCursor(apiKeyCursor);
            }
        } catch (Exception x) {
            SMUDEUtils.printStack(x);
        }
    }

    /**
     * Runs on the background thread. It makes two calls on one client: a GET that only collects
     * the token header, then the POST with the referral. Any exception skips the remaining steps
     * and leaves responseBody null, unless the body had already been read.
     */
    private void postReferralRequest() {
        responseBody = null;
        HttpClient client = new DefaultHttpClient();
        try {
            // https through the adapting Scheme constructor: the platform's SSLSocketFactory is not the jar's SchemeSocketFactory
            client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            HttpPost post = new HttpPost("https://erp.example/sap/opu/odata/sap/ZWILP_REF_SRV/CreateReferralSet");
            String auth = "SERVICE_USER:SERVICE_PASSWORD";
            // NO_WRAP keeps the encoded value on one line, so no newline ends up in the header.
            auth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
            // a GET first fetches the CSRF token the POST needs
            HttpGet httpGet = new HttpGet("https://erp.example/sap/opu/odata/sap/ZWILP_REF_SRV/CreateReferralSet");
            httpGet.setHeader("Authorization", "Basic " + auth);
            httpGet.setHeader("x-csrf-token", "fetch");
            System.out.println("request:-------------------");
            System.out.println(httpGet.getRequestLine());
            for (Header h : httpGet.getAllHeaders()) {
                // credentials stay out of the log
                String value = h.getName().equals("Authorization") ? "****" : h.getValue();
                System.out.println(h.getName() + "---:---- " + value);
            }
            HttpResponse response = client.execute(httpGet);
            System.out.println("response:-------------------");
            System.out.println(response.getStatusLine());
            // Stays empty if the GET reply has no header with exactly this lower-case name,
            // because the comparison is case-sensitive. The POST then carries an empty token.
            String CSRFToken = "";
            for (Header h : response.getAllHeaders()) {
                System.out.println(h.getName() + "---:---- " + h.getValue());
                if (h.getName().equals("x-csrf-token")) {
                    CSRFToken = h.getValue();
                }
            }
            EntityUtils.consume(response.getEntity()); // frees the client's one connection for the POST
            post.addHeader("Authorization", "Basic " + auth);
            post.setHeader("x-csrf-token", CSRFToken);
            // A null part becomes empty, and trim drops the separating space. If only the first
            // name is present, the result is just that name; if both are null, the result is "".
            String name = ((cachedFirstName == null ? "" : cachedFirstName) + " " + (cachedLastName == null ? "" : cachedLastName)).trim();
            // The body is built by string concatenation. JSONObject.quote escapes quotes and
            // control characters, so user input can't break the JSON. The Ref* fields describe the
            // referrer, the other fields come from the form, and String.valueOf turns a null login
            // name into the text "null".
            String request = "{\n" + "\"RefCode\":" + JSONObject.quote(refCode) + ", \"RefName\":" + JSONObject.quote(name) + ", \"RefMail\":"
                    + JSONObject.quote(cachedEmail) + ", \"RefMobile\":" + JSONObject.quote(cachedMobile) + ", \"FirstName\":"
                    + JSONObject.quote(firstNameInput.getText().toString()) + ", \"LastName\":"
                    + JSONObject.quote(lastNameInput.getText().toString()) + ", \"EMail\":"
                    + JSONObject.quote(emailInput.getText().toString()) + ", \"MobileNo\":"
                    + JSONObject.quote(mobileInput.getText().toString()) + ", \"ReferrerId\":"
                    + JSONObject.quote(String.valueOf(SMUDEUtils.getLoginName(this))) + "\n" + "}";
            StringEntity entity = new StringEntity(request);
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
            post.setEntity(entity);
            HttpResponse resp = client.execute(post);
            Log.d("Http Post Response:", resp.toString());
            // The body is kept whatever the status code, so error replies also reach showResponse.
            responseBody = EntityUtils.toString(resp.getEntity());
            Log.d("Http Response:", responseBody);
            Log.d("Http Response: ", "Response code " + resp.getStatusLine().getStatusCode());
        } catch (Exception x) {
            x.printStackTrace();
        } finally {
            // The connection is closed and the dialog dismissed on every path, before
            // onPostExecute shows the reply.
            client.getConnectionManager().shutdown();
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }
}
