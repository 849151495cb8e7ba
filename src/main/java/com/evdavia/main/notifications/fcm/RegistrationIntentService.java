/*
 * Fetches the current Firebase instance token on the IntentService worker thread. It records the
 * token in two preference stores: default SharedPreferences under "FCMToken", and
 * SharedPreferencesUtil under PREF_FCM_DEVICE_TOKEN. It then sends the token to the server unless
 * a stored flag says it was already sent. Any failure is printed and writes a false
 * "sentTokenToServer" marker.
 */
package com.evdavia.main.notifications.fcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;
import com.google.firebase.iid.FirebaseInstanceId;

public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {

        FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
        getResources().getString(R.string.gcm_defaultSenderId);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            String token = instanceID.getToken();
            final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // A SecurityException from the phone-state call is swallowed so that a missing
            // permission does not stop the token from being stored.
            try {
                tm.getDeviceId();
            } catch (SecurityException ignored) {
            }

            Log.d("SMUDE", "onHandleIntent");
            Log.d("SMUDE", "Recieved FCM Registration Token");
            sharedPreferences.edit().putString("FCMToken", token).apply();

            // Saving reg id to shared preferences
            SharedPreferencesUtil.savePreferences(SMUDEApp.getInstance().getBaseContext(),
                    AppConstants.PREF_FCM_DEVICE_TOKEN, token);

            // The server call is skipped once PREF_FCM_TOKEN_SENT_TO_SERVER reads true; because
            // the default is false, a run with no stored flag sends the token.
            if (!SharedPreferencesUtil.readPreferencesBoolean(SMUDEApp.getInstance(),
                    AppConstants.PREF_FCM_TOKEN_SENT_TO_SERVER, false)) {
                SMUDEUtils.sendRegistrationToServer(token);
            }
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            // Written to the default preferences, which also hold "FCMToken", on any exception
            // while fetching, saving or sending the token.
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
    }
}
