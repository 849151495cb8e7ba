/*
 * Crash screen: shown with launch data from which it reads a restart activity class and a
 * configuration. When a restart class is present, it reloads the stored tokens, sends the crash
 * text to the crash-log endpoint, and offers a restart button. Otherwise the button closes the
 * app. sendCrashLog encrypts the JSON body with the API key, adds client headers, retries once
 * itself after a successful token refresh, and logs the user out when the refresh fails.
 */
package com.evdavia.main.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;

import java.util.HashMap;
import java.util.Map;

import libs.evdavia.com.activityhandler.BaseActivity;
import libs.evdavia.com.logger.Logger;

import org.json.JSONObject;

import unnamed.ApiKeyDecryptor;
import unnamed.ApiUrlProvider;
import unnamed.FeatureFlags;
import unnamed.eg;
import unnamed.hg;
import unnamed.jh;
import unnamed.pg;
import unnamed.rg;
import unnamed.wg;
import unnamed.yf;

public class CustomErrorActivity extends BaseActivity {
    public Button restartButton;

    public void sendCrashLog(final String loginName, final String error) {
        try {
            // The URL is built fresh on each call from the base address returned by
            // ApiUrlProvider.
            String url = ApiUrlProvider.getBaseUrl() + "v4/Student/appCrashLog";
            JSONObject body = new JSONObject();
            body.put("loginname", loginName);
            // A null error throws here and is caught by the outer handler, so nothing is sent.
            body.put("error", error.trim());
            body.put("sourcetype", "ANDROID");
            final String finalBody = body.toString();
            final ApiKeyDecryptor aes256 = new ApiKeyDecryptor(SMUDEUtils.getApikey());
            pg<String> req =
                    new jh(1, url, new rg.b<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Only a response containing "invalid_grant" is acted on. A refreshed
                            // token leads to a resend with the same arguments; a failed refresh
                            // logs the user out.
                            if (response.contains("invalid_grant")) {
                                boolean updateToken = SMUDEUtils.updateToken();
                                if (updateToken) {
                                    sendCrashLog(loginName, error);
                                } else {
                                    SMUDEUtils.logout(CustomErrorActivity.this);
                                }
                            }
                        }
                    }, new rg.a() {
                        @Override
                        public void onErrorResponse(wg error) {
                        }
                    }) {
                        @Override
                        public byte[] getBody() throws eg {
                            try {
                                String authAPIData =
                                        aes256.encrypt(finalBody);
                                return authAPIData != null ? authAPIData.getBytes("utf-8") : null;
                            } catch (Exception u) {
                                SMUDEUtils.printStack(u);
                                return null;
                            }
                        }

                        @Override
                        public Map<String, String> getHeaders() throws eg {
                            Map<String, String> params = new HashMap<>();
                            params.put(ApiConstants.CLIENTID, ApiConstants.CLIENTID_VAL);
                            params.put(ApiConstants.APIKEY, ApiConstants.APIKEY_VAL);
                            params.put(ApiConstants.INSTANCE_NAME, ApiConstants.INSTANCE_NAME_VALUE);
                            // Token headers are read from the static ApiConstants fields, which
                            // initViews fills from shared preferences before calling this method.
                            if (FeatureFlags.tokenAuthEnabled) {
                                params.put("access_token", ApiConstants.ACCESSTOKENVAL);
                                params.put("refresh_token", ApiConstants.REFRESHTOKENVAL);
                            }
                            return params;
                        }
                    };
            req.setRetryPolicy(new hg(20000, 1, 1f));
            // The request is tagged with the class's simple name on the app-wide queue.
            SMUDEApp.getSharedInstance().addToRequestQueueWithTag(req, CustomErrorActivity.class.getSimpleName());
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    @Override
    public void extractArguments(Bundle bundle) {

    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_custom_error;
    }

    @Override
    public void getViewReferences() {
        restartButton = getButton(R.id.restartApp);
    }

    @Override
    public void initViews() {
        final Class activityClass = yf.c(getIntent());
        final yf.c config = yf.b(getIntent());
        // The crash report and the restart button are set up only when a restart activity class is
        // available.
        if (activityClass != null) {
            // The tokens are reloaded from preferences because the request headers read these
            // static fields.
            ApiConstants.ACCESSTOKENVAL = SharedPreferencesUtil.readPreferences(this, AppConstants.ACCESS_TOKEN, "");
            ApiConstants.REFRESHTOKENVAL = SharedPreferencesUtil.readPreferences(this, AppConstants.REFRESH_TOKEN, "");
            sendCrashLog(SMUDEUtils.getLoginName(getApplicationContext()), yf.a(getApplicationContext(), getIntent()));

            restartButton.setText(R.string.restart_app);
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The restart intent targets the activity class taken from the crash intent.
                    Intent intent = new Intent(CustomErrorActivity.this, activityClass);
                    Logger.d("RESTART APP:", "" + SMUDEUtils.getLoginName(getApplicationContext()));
                    Logger.d("RESTART APP:", "" + yf.a(getApplicationContext(), getIntent()));
                    yf.a(CustomErrorActivity.this, intent, config);
                }
            });
        } else {
            // Without a restart class, the same button is relabelled and used to close the app
            // instead.
            restartButton.setText(R.string.close_app);
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.d("CLOSE APP:", "" + SMUDEUtils.getLoginName(getApplicationContext()));
                    Logger.d("CLOSE APP:", "" + yf.d(getIntent()));
                    yf.a(CustomErrorActivity.this, config);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        SMUDEApp.getSharedInstance().getRequestQueue().a().clear();
    }
}
