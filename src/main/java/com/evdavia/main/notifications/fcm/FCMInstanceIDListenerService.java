package com.evdavia.main.notifications.fcm;

import android.util.Log;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FCMInstanceIDListenerService extends FirebaseInstanceIdService {

    /**
     * Called when the InstanceID token is updated. Stores the new token and
     * sends it to the server.
     */
    @Override
    public void onTokenRefresh() {
        //Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("SMUDE", "Refreshed token received");

        // Saving reg id to shared preferences
        SharedPreferencesUtil.savePreferences(SMUDEApp.getInstance().getBaseContext(),
                AppConstants.PREF_FCM_DEVICE_TOKEN, refreshedToken);

        // sending reg id to the server
        SMUDEUtils.sendRegistrationToServer(refreshedToken);
    }
}
