/*
 * Runs the splash screen: it fades in the logo, waits about 3.5 seconds on a background thread,
 * then sends signed-out users to sign-in and signed-in users either to a force-update check or
 * straight to home or course loading. extractArguments parses an optional "payload" extra into
 * static pending flags on IntentKeys and into pushTitle, pushMessage and pushResponse.
 * checkForceUpdate later reads these to choose between a push redirect, home with notification
 * text, or normal routing. After the main forward navigations, verifyCachedProfiles reads the
 * cached profile rows; if they cannot be used, it clears user preferences and opens sign-in.
 */
package com.evdavia.main.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.PushNotificationResponse;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.notifications.fcm.RegistrationIntentService;
import com.evdavia.main.utilities.CursorUtils;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;
import com.google.gson.JsonElement;

import libs.evdavia.com.activityhandler.BaseActivity;
import libs.evdavia.com.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.ApiKeyDecryptor;
import unnamed.AttachmentRepository;
import unnamed.EncryptedStrings;
import unnamed.FeatureFlags;
import unnamed.IntentKeys;
import unnamed.PlayServicesChecker;

public class SplashScreenActivity extends BaseActivity {

    /**
     * Held in a field so the thread's own finally block can interrupt it through this reference
     * when force update is enabled.
     */
    public Thread splashThread;
    /**
     * Static id given to every PushNotificationResponse that parsePushPayload builds.
     */
    public static int notificationId = 435345;

    /**
     * Set by extractArguments for "ntype" payloads and forwarded to HomeScreenActivity as
     * notify_title and notify_message.
     */
    public String pushTitle;
    public String pushMessage;
    /**
     * Parsed from an encrypted push payload in extractArguments and passed to
     * PushRedirectionActivity under the "Push" key.
     */
    public PushNotificationResponse pushResponse;

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_splash_screen_v2;
    }

    @Override
    public void getViewReferences() {

    }

    /**
     * When the cursor is usable, it decrypts and logs the gender and profile path of each row.
     * When it is not usable, it clears user preferences, opens sign-in and finishes. Errors inside
     * the loop are logged, and the outer catch absorbs failures from building the decryptor.
     */
    public final void verifyCachedProfiles() {
        Cursor cursor = AttachmentRepository
                .getInstance(SMUDEApp.getInstance().getApplicationContext())
                .queryApiKeyRows();

        Log.e("SplashScreen","genderForProfilePic in :: "+cursor);

        try {
            ApiKeyDecryptor apiKeyDecryptor = new ApiKeyDecryptor(SMUDEUtils.getApikey());
            String genderForProfilePic;
            String profileExtension;
            try {
                if(CursorUtils.isCursorUsable(cursor)) {
                    // Moves to the first row and advances until isAfterLast, so each row is
                    // visited once.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        genderForProfilePic = apiKeyDecryptor.decrypt(CursorUtils.getString(cursor, EncryptedStrings.COLUMN_GENDER));
                        profileExtension = apiKeyDecryptor.decrypt(CursorUtils.getString(cursor, EncryptedStrings.COLUMN_PROFILE_PATH));
                        Log.e("SplashScreen","genderForProfilePic :: "+genderForProfilePic);
                        Log.e("SplashScreen","profilePath :: "+profileExtension);
                        cursor.moveToNext();
                    }
                }else{
                    Log.e("SplashScreen","else in :: ");
                    SharedPreferencesUtil.clearUserPreferences(SMUDEApp.getInstance());
                    Intent i = new Intent(this, SigninActivityV2.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(i);
                    finish();
                }
            } catch (Exception e) {
                Log.e("SplashScreen","Exception in :: "+e);
                SMUDEUtils.printStack(e);
            } finally {
                // The cursor is closed on every path, including the sign-in branch and exceptions.
                CursorUtils.closeCursor(cursor);
            }
        }catch (Exception e){

        }
    }

    public final void startSplashAnimation(){

        // The same alpha animation is loaded twice so the container and the logo each get their
        // own instance; reset and clearAnimation make each start from its beginning.
        Animation animation_main = AnimationUtils.loadAnimation(this, R.anim.alpha);
        animation_main.reset();
        RelativeLayout relativeLayout_main = (RelativeLayout) findViewById(R.id.lin_lay);
        relativeLayout_main.clearAnimation();
        relativeLayout_main.startAnimation(animation_main);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        animation.reset();
        ImageView imageView = (ImageView) findViewById(R.id.splash);
        imageView.clearAnimation();
        imageView.startAnimation(animation);

        splashThread = new Thread(){
            @Override
            public void run() {

                Intent intent;
                try {
                    // Sleeps in 100 ms steps until 3500 ms, which is 35 steps. An interrupt during
                    // a sleep jumps to the catch, skipping all routing, and then runs the finally.
                    int waited = 0;
                    while (waited < 3500) {
                        sleep(100);
                        waited += 100;
                    }
                    // Both pending flags are cleared before routing starts.
                    IntentKeys.pushPending = false;
                    IntentKeys.notificationPending = false;

                    boolean isLoggedIn = SMUDEUtils.checkLoginStatus(getApplicationContext());

                    if (!isLoggedIn) {
                        intent = new Intent(SplashScreenActivity.this, SigninActivityV2.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                    } else {
                        try {
                            SMUDEUtils.requestSyncAdapter();
                        }catch (Exception e){
                            SMUDEUtils.printStack(e);
                        }

                        // Reload the stored auth tokens from the prefs when enabled.
                        if (FeatureFlags.loadTokensFromPrefs) {
                            ApiConstants.ACCESSTOKENVAL = SharedPreferencesUtil.readPreferences(SplashScreenActivity.this, AppConstants.ACCESS_TOKEN, "");
                            ApiConstants.REFRESHTOKENVAL = SharedPreferencesUtil.readPreferences(SplashScreenActivity.this, AppConstants.REFRESH_TOKEN, "");
                        }

                        // With the flag on, routing is handed to checkForceUpdate, whose network
                        // callback chooses the next screen. Otherwise the content-downloaded
                        // preference picks home, which also starts push registration, or course
                        // loading.
                        if (FeatureFlags.forceUpdateEnabled) {
                            checkForceUpdate();
                        } else if(SharedPreferencesUtil.readPreferencesBoolean(SplashScreenActivity.this,AppConstants.PREF_IS_CONTENT_DOWNLOADED, false)){
                            String activePlanId = SharedPreferencesUtil.readPreferences(SplashScreenActivity.this, AppConstants.PREF_CURRENT_PROGRAM_ID, "");
                            intent = new Intent(getApplicationContext(), HomeScreenActivity.class);
                            startRegistrationService();
                            startActivity(intent);
                            verifyCachedProfiles();
                            finish();
                        } else {
                            intent = new Intent(SplashScreenActivity.this, LoadingCourseDetails.class);
                            startActivity(intent);
                            verifyCachedProfiles();
                            finish();
                        }
                    }
                } catch (InterruptedException e) {
                } finally {
                    // With force update on, the thread interrupts itself instead of finishing, so
                    // the activity stays open for the asynchronous response handler. Otherwise
                    // finish runs here after the chosen branch.
                    if (FeatureFlags.forceUpdateEnabled) {
                        splashThread.interrupt();
                    } else {
                        finish();
                    }
                }
            }
        };
        splashThread.start();
    }

    @Override
    public void initViews() {
        startSplashAnimation();
    }

    /** Called as soon as the view is attached to window. */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sets a 32-bit RGBA window format once the window is attached.
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    /**
     * check update status
     */
    public final void checkForceUpdate() {
        // Tokens are reloaded here whether or not the splash thread already loaded them.
        ApiConstants.ACCESSTOKENVAL = SharedPreferencesUtil.readPreferences(this, AppConstants.ACCESS_TOKEN, "");
        ApiConstants.REFRESHTOKENVAL = SharedPreferencesUtil.readPreferences(this, AppConstants.REFRESH_TOKEN, "");
        // Offline, it goes straight to home without checking the content-downloaded preference.
        // Online, it asks the server with the login name, and a failed call falls back to
        // routeToNextScreen.
        if (!SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
            Intent i = new Intent(getApplicationContext(), HomeScreenActivity.class);
            startRegistrationService();
            startActivity(i);
            verifyCachedProfiles();
            finish();
        } else {
            String logName = SMUDEUtils.getLoginName(SMUDEApp.getInstance());
            Call<JsonElement> call = SMUDEApi.getInstance().forceupdate(logName);
            if (call != null) {
                call.enqueue(new retrofit2.Callback<JsonElement>() {
                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        SMUDEUtils.printStack(t);
                        routeToNextScreen();
                    }

                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        if (response != null) {
                            try {
                                // A body that is missing or not valid JSON throws, and the catch
                                // below falls back to normal routing.
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                Log.d("force update response", response.body().toString());
                                //checking Force Update Dialog Launch, Maintenance or Send User to  Home Screen
                                Boolean shouldShowForce = SMUDEUtils.checkVersionUpdate("1.0.6", jsonObject.getString("androidVersion"));
                                boolean isUpdate = !shouldShowForce;
                                // True only when status is parsed as the Integer 1. For example,
                                // "status":1 passes, while "status":"1" is a String and fails,
                                // which sends the user to the update redirect below.
                                boolean shouldCallApi = new Integer(1).equals(jsonObject.get("status"));
                                // Normal flow needs all three: isUpdate, androidDownTime equal to
                                // "0" ignoring case, and status 1. Anything else takes the else
                                // branch.
                                if (isUpdate && jsonObject.getString("androidDownTime").equalsIgnoreCase("0") && (shouldCallApi)) {
                                    // Pending work is checked in order: update response, then
                                    // encrypted push, then ntype notification, then plain routing.
                                    // Each flag is cleared when used, and the returns skip the
                                    // finish below because routeToNextScreen already finishes.
                                    if (IntentKeys.updateResponsePending) {

                                        IntentKeys.updateResponsePending = false;
                                        routeToNextScreen();

                                        return;

                                    } else if (IntentKeys.pushPayloadPending) {

                                        IntentKeys.pushPayloadPending = false;
                                        IntentKeys.redirectPending = true;

                                        Intent intent = new Intent(SplashScreenActivity.this, PushRedirectionActivity.class);
                                        intent.putExtra("Push", pushResponse);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                        intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);

                                    } else if (IntentKeys.ntypePending){
                                        IntentKeys.ntypePending = false;
                                        Intent intent = new Intent(SplashScreenActivity.this, HomeScreenActivity.class);
                                        intent.putExtra("notify_title", pushTitle);
                                        intent.putExtra("notify_message", pushMessage);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }else {
                                        routeToNextScreen();
                                        return;
                                    }
                                } else {

                                    // Update required, downtime or a non-1 status: the raw server
                                    // JSON goes to PushRedirectionActivity as update_response.
                                    IntentKeys.offlineFlag = false;
                                    IntentKeys.redirectPending = true;

                                    Intent intent = new Intent(SplashScreenActivity.this, PushRedirectionActivity.class);
                                    intent.putExtra("update_response", (jsonObject).toString());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                    startActivity(intent);

                                }

                                // Closes the splash after the push, ntype or update redirect has
                                // been started.
                                finish();

                            } catch (Exception e) {
                                Log.e("SplashScreen", "Exception :: " + e);
                                routeToNextScreen();
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void extractArguments(Bundle bundle) {
        // Acts only when a "payload" extra exists, and tells three payload shapes apart by key.
        // androidDownTime is an update response, ntype is a plain notification, and anything else
        // is treated as an encrypted push. A JSON error is logged and leaves the flags unchanged.
        if (null != bundle && bundle.containsKey("payload")) {

            String response = (String) bundle.get("payload");

            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("androidDownTime")) {

                    Boolean shouldShowForce = SMUDEUtils.checkVersionUpdate("1.0.6", jsonObject.getString("androidVersion"));
                    boolean isUpdate = !shouldShowForce;
                    boolean shouldCallApi = new Integer(1).equals(jsonObject.get("status"));

                    // Same three-part test as in checkForceUpdate; only a passing update response
                    // sets the pending flag, so checkForceUpdate later routes normally for it.
                    if (isUpdate && jsonObject.getString("androidDownTime").equalsIgnoreCase("0") && (shouldCallApi)) {
                        Log.d("Update_response", "All conditions are false");
                        IntentKeys.updateResponsePending = true;
                    }
                }else if(jsonObject.has("ntype")){
                    pushTitle = jsonObject.getString("title");
                    pushMessage = jsonObject.getString("message");
                    IntentKeys.ntypePending = true;
                }else {

                    pushResponse = parsePushPayload(bundle);
                    IntentKeys.pushPayloadPending = true;

                }
            } catch (JSONException e) {
                SMUDEUtils.printStack(e);
            }
        }
    }

    /**
     * Any nonzero status counts as unavailable. A resolvable error shows the checker's dialog with
     * request code 100, an unresolvable one logs and finishes, and both return false.
     */
    public final boolean isPlayServicesAvailable() {
        int playStatus;
        PlayServicesChecker apiAvailability = PlayServicesChecker.getInstance();
        if (0 != (playStatus = apiAvailability.checkStatus(this))) {
            if (apiAvailability.isResolvableError(playStatus)) {
                apiAvailability.getErrorDialog(this, playStatus, 100).show();
            } else {
                Logger.d("SMUDE", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Home (after starting push registration) when content is downloaded, otherwise course
     * loading; it then checks cached profiles and finishes the splash.
     */
    public final void routeToNextScreen(){
        Intent i;
        if(SharedPreferencesUtil.readPreferencesBoolean(this,AppConstants.PREF_IS_CONTENT_DOWNLOADED, false)){
            String activePlanId = SharedPreferencesUtil.readPreferences(this, AppConstants.PREF_CURRENT_PROGRAM_ID, "");
            i = new Intent(getApplicationContext(), HomeScreenActivity.class);
            startRegistrationService();
        }else{
            i = new Intent(this, LoadingCourseDetails.class);
        }
        startActivity(i);
        verifyCachedProfiles();
        finish();
    }
    public final void startRegistrationService() {
        try {
            // The registration service starts only when Play services are available; any exception
            // is logged and the flow goes on.
            if (isPlayServicesAvailable()) {
                // Start IntentService to register this application for push notifications.
                Intent startRegIntent = new Intent(this, RegistrationIntentService.class);
                startService(startRegIntent);
            }
        } catch (Exception e) {
            Logger.d("SMUDE", "Play Services Exception:" + e);
        }
    }

    /**
     * Reads the "payload" extra as JSON, decrypts its inner "payload" string, strips quotes and
     * backslashes, splits on "/" and uses segments 2 to 5. For example, "x/y/p2/p3/p4/p5" supplies
     * p2 to p5. Fewer than six segments, a missing key or a decryption failure is caught and
     * returns null.
     */
    public final PushNotificationResponse parsePushPayload(Bundle extras) {
        try {
            String payLoad = extras.get("payload").toString();

            JSONObject dataObject = new JSONObject(payLoad);

            ApiKeyDecryptor apiKeyDecryptor = new ApiKeyDecryptor(SMUDEUtils.getApikey());
            String decryptedPayload = apiKeyDecryptor.decrypt(dataObject.getString("payload"));

            decryptedPayload = decryptedPayload.replace("\"", "").replace("\\", "");

            String[] splittedPayload = decryptedPayload.split("/");

            // Each file flag stays false unless the serialized JSON contains its key text and the
            // value equals "1", ignoring case.
            boolean fileExists = false;
            if (dataObject.toString().contains("fileexists")) {
                String fileExistStr = dataObject.getString("fileexists");
                fileExists = fileExistStr.equalsIgnoreCase("1");
            }

            boolean encFileExists = false;
            if (dataObject.toString().contains("encfileexists")) {
                String encFileExistsStr = dataObject.getString("encfileexists");
                encFileExists = encFileExistsStr.equalsIgnoreCase("1");
            }

            PushNotificationResponse pushNotificationResponse = new PushNotificationResponse(
                    dataObject.get("title").toString(),
                    dataObject.get("message").toString(),
                    splittedPayload[2],
                    splittedPayload[3],
                    splittedPayload[4],
                    splittedPayload[5],
                    dataObject.get("elementtype").toString(),// element type
                    dataObject.get("smallicon").toString(),// small icon
                    dataObject.get("largeicon").toString(),// large icon
                    dataObject.get("type").toString(),
                    dataObject.get("action").toString(),
                    dataObject.get("sound").toString(),// Sound
                    dataObject.get("entitytype").toString(),
                    fileExists, // "1" :: file exists
                    encFileExists, // "1" :: enc file exists
                    notificationId
            );
            return pushNotificationResponse;
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
        return null;
    }
}
