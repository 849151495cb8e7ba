package com.evdavia.main.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import libs.evdavia.com.activityhandler.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.internal.StringUtil;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.ActivityUtils;
import unnamed.ApiKeyDecryptor;
import unnamed.ApiRequest;
import unnamed.ApiUrlProvider;
import unnamed.ElementMapper;
import unnamed.EncryptionHelper;
import unnamed.FeatureFlags;
import unnamed.KeyboardVisibilityListener;
import unnamed.PerformanceCallback;
import unnamed.PostStringRequest;
import unnamed.RequestAuthException;
import unnamed.RequestError;
import unnamed.RequestRetryPolicy;
import unnamed.ResponseCallbacks;

public class GetStartedActivity extends BaseActivity {

    private EditText rollNoInput;
    private Button getStartedButton;
    private EncryptionHelper cryptoHelper = new EncryptionHelper();
    private String enteredLoginName;
    private Button helpDeskButton;
    private ProgressDialog progressDialog;
    private LinearLayout middleContainer;
    private List<String> emailList = new ArrayList<>();
    private ImageView backgroundImage;
    private PerformanceCallback rootCheckCallback = new PerformanceCallback() {
        @Override
        public void onResult(String rooted) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            }
            if (rooted.equalsIgnoreCase("FALSE")) {
                getStartedButton.setVisibility(View.VISIBLE);
            } else {
                getStartedButton.setVisibility(View.GONE);
                AlertDialog alertDialog = new AlertDialog.Builder(GetStartedActivity.this).create();
                alertDialog.setTitle("Alert");
                alertDialog.setMessage("This device is rooted. You can not use this app.");
                alertDialog.setCancelable(false);
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent startMain = new Intent(Intent.ACTION_MAIN);
                                startMain.addCategory(Intent.CATEGORY_HOME);
                                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(startMain);
                                finishAffinity();
                            }
                        });
                alertDialog.show();
            }
        }

        @Override
        public void onStart() {

        }
    };

    private void parseResetResponse(JsonElement response) throws JSONException {
        JSONObject jObjStatus = null;
        String email = "";
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            if (jsonObject.has("error")) {
                SMUDEUtils.showErrorMessage();
            }
            String jsonString = jsonObject.getString("User ");
            jObjStatus = new JSONObject(jsonString);
            Pattern pattern = Pattern.compile("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+");
            Matcher matcher = pattern.matcher(jObjStatus.getString("message"));
            while (matcher.find()) {
                System.out.println(matcher.group());
                email = matcher.group();
                email.toUpperCase();

            }
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            if (jObjStatus == null) {
                SMUDEUtils.showErrorMessage();
                return;
            }
        }
        if (!jObjStatus.getString("status").equals("Fail") && jObjStatus.getString("status").equals("Pass")) {
            String message = "<p>We have sent an email to your email id <b>" + email + "</b>. Please open the email and follow the instructions to set your password.<p>If <b>" + email + "</b> is not your email id, please write to " + getResources().getString(R.string.mail_id) + " mentioning your User ID and ask for your email id to be updated.";
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Set Password for eLearn");
            alertDialogBuilder.setMessage(Html.fromHtml(message));
            alertDialogBuilder.setIcon(R.drawable.ic_mail_outline_black_36dp);

            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    public void setLoadingState(boolean isActive) {
        float bgAlpha = 0.7F;
        if (isActive) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) middleContainer.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            middleContainer.setLayoutParams(layoutParams);
            bgAlpha = 0.15F;
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) middleContainer.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM;
            middleContainer.setLayoutParams(layoutParams);
        }
        backgroundImage.setAlpha(bgAlpha);
    }

    public void checkRootStatus() {
        ActivityUtils.setKeyboardVisibilityListener(this, new KeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                setLoadingState(isVisible);
            }
        });
    }

    private void checkUserLogin() {
        try {
            SMUDEUtils.clearVolleyCacheInstance();
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
        try {
            final ApiKeyDecryptor decryptor = new ApiKeyDecryptor(SMUDEUtils.getApikey());

            String url = ApiUrlProvider.getApiUrl() + "v4/Student/Login/checkuserlogin";
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("loginname", enteredLoginName);
            jsonObj.put("sourcetype", "ANDROID");
            final String requestBody = jsonObj.toString();
            ApiRequest<String> volleyRequest = new PostStringRequest(1, url, new ResponseCallbacks.ResponseListener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        JSONObject jsonObj;
                        String desResponse = decryptor.decrypt(response);
                        jsonObj = new JSONObject(desResponse);
                        if (jsonObj.has("error")) {
                            SMUDEUtils.showErrorMessage();
                        } else {
                            int passwordFlag = jsonObj.optInt("ChangePassFlag", 0);
                            if (passwordFlag == 1) {
                                progressDialog.setMessage("Sending Email to set your Password for first time user... Please Wait!!");
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                                requestPasswordReset();

                            } else {
                                Intent signInIntent = new Intent(GetStartedActivity.this, SigninActivityV2.class);
                                signInIntent.putExtra("EmpNo", enteredLoginName);
                                startActivity(signInIntent);
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        SMUDEUtils.printStack(e);
                        SMUDEUtils.showErrorMessage();
                    }
                }

            }, new ResponseCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }) {
                @Override
                public byte[] getBody() throws RequestAuthException {
                    try {
                        String encRequest = decryptor.encrypt(requestBody);
                        return encRequest == null ? null : encRequest.getBytes("utf-8");
                    } catch (Exception uee) {
                        return null;
                    }
                }

                @Override
                public Map<String, String> getHeaders() throws RequestAuthException {
                    HashMap<String, String> params = new HashMap<>();
                    params.put(ApiConstants.CLIENTID, cryptoHelper.decrypt(""));
                    params.put(ApiConstants.APIKEY, cryptoHelper.decrypt(""));
                    params.put(ApiConstants.INSTANCE_NAME, SMUDEUtils.getInstanceName());
                    return params;
                }
            };
            volleyRequest.setRetryPolicy(new RequestRetryPolicy(
                    20000,
                    1,
                    1.0f
            ));
            SMUDEApp.getSharedInstance().addToRequestQueueWithTag(volleyRequest, GetStartedActivity.class.getSimpleName());
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    @Override
    public void extractArguments(Bundle argsBundle) {

    }

    private void requestPasswordReset() {
        Call<JsonElement> call = SMUDEApi.getInstance().getResetPassword(enteredLoginName, "", false);
        if (call != null) {
            call.enqueue(new retrofit2.Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    JsonElement resources = response.body();
                    if (resources != null) {
                        try {
                            parseResetResponse(resources);
                        } catch (Exception e) {
                            SMUDEUtils.printStack(e);
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    SMUDEUtils.printStack(t);
                }
            });
        }
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_get_started;
    }

    @Override
    public void getViewReferences() {
        rollNoInput = getEditText(R.id.et_roll_no);
        getStartedButton = getButton(R.id.btn_get_started);
        middleContainer = getLinearLayout(R.id.ll_middle_container);
        backgroundImage = getImageView(R.id.iv_background);
        helpDeskButton = getButton(R.id.helpdesk);
        helpDeskButton.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(this);
        try {
            rollNoInput.setHint(SMUDEUtils.getLoginHintName());
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    @Override
    public void initViews() {
        checkRootStatus();
        helpDeskButton.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  Intent helpIntent = new Intent(GetStartedActivity.this, HelpDeskHomePageActivity.class);
                                                  helpIntent.putExtra("fromHelp", true);
                                                  startActivity(helpIntent);
                                              }
                                          }

        );

        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                enteredLoginName = rollNoInput.getText().toString().trim();

                if (!StringUtil.isBlank(enteredLoginName)) {

                    if (!SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
                        SMUDEUtils.showSnackbar(getRootView(), "Error!!",
                                getString(R.string.no_network_dialog_desc));
                    } else {
                        progressDialog.setMessage("Checking the User status... Please Wait!!");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        checkUserLogin();

                    }
                } else {
                    if (SMUDEUtils.getLoginHintName() != null)
                        Toast.makeText(GetStartedActivity.this, "Please enter valid " + SMUDEUtils.getLoginHintName(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (FeatureFlags.rootCheckEnabled) {
            try {
                progressDialog.setMessage("Checking the device Status... Please Wait!!");
                progressDialog.setCancelable(false);
                progressDialog.show();
                ElementMapper.runSafetyNetCheck(this, rootCheckCallback);
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
                rootCheckCallback.onResult("FALSE");
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SMUDEApp.getSharedInstance().getRequestQueue().getCache().clear();
    }
}
