/*
 * Runs a sign-in screen that can first check whether the device is rooted, then makes sure the
 * first listed storage permission is held before it either forwards an already logged-in user or
 * wires up the login, forgot-password and help-desk buttons. A login tap checks the entered name
 * and password, sends them through the REST client, and processLoginResponse either shows the
 * server's error text or stores the response, fills the token fields when enabled, and opens the
 * course-loading screen. Permission handling is spread over initViews, onRequestPermissionsResult,
 * onActivityResult and onResume, which share request code 101, the waitingForPermissionSettings
 * flag and a preference recording that a request was already made. navigateIfLoggedIn is the
 * common next step once the permission is held.
 */
package com.evdavia.main.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.notifications.fcm.RegistrationIntentService;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;
import com.google.gson.JsonElement;

import libs.evdavia.com.activityhandler.BaseActivity;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.PerformanceCallback;
import unnamed.FeatureFlags;
import unnamed.NotificationDialog;
import unnamed.PermissionUtils;
import unnamed.ActivityUtils;
import unnamed.KeyboardListener;
import unnamed.DebugOptions;
import unnamed.IntentKeys;
import unnamed.ElementMapper;
import unnamed.PermissionRequester;
import unnamed.PlayServicesHelper;

/**
 * The activity is its own click listener, so one onClick sends the three buttons to their actions
 * by view id.
 */
public class SigninActivityV2 extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so every instance shares it; onDestroy clears it only when the view belongs to the
     * instance being destroyed.
     */
    public static TextView messageText;
    public String loginName = null;
    public String password = null;
    public EditText rollNumberInput;
    public EditText passwordInput;
    public Button loginButton;
    public RelativeLayout progressBarLayout;
    public ProgressDialog progressDialog;
    public LinearLayout bottomSheet;
    public ImageView backgroundImage;
    public Button forgotPasswordButton;
    public Button helpDeskButton;

    /**
     * Time of the last login tap that got through, in elapsedRealtime milliseconds; starting at 0
     * lets the first tap pass the 1500 ms gate.
     */
    public long lastClickTime = 0;
    public String employeeNumber;
    /**
     * All three permissions are requested together, but only index 0 (read storage) is checked
     * when deciding whether to go on.
     */
    public String[] requiredPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /**
     * Preference file "permissionStatus", keyed by the permission name; true once initViews has
     * asked at least once, which separates a first request from a denial where no rationale is
     * offered any more.
     */
    public SharedPreferences permissionPrefs;
    /**
     * Set just before the app's settings page is opened, so onResume knows to check the permission
     * again on return.
     */
    public boolean waitingForPermissionSettings = false;

    /**
     * Gets the root check result as a string; only a case-insensitive "FALSE" lets the user reach
     * the login button.
     */
    public PerformanceCallback rootCheckCallback = new PerformanceCallback() {
        @Override
        public void onStarted() {

        }

        @Override
        public void onResult(String result) {
            try {
                // If dismissing the progress dialog throws, the error is logged and the result is
                // still handled.
                getProgressDialog(SigninActivityV2.this).dismiss();
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            }
            // Any other string, e.g. "TRUE" or an unexpected value, takes the blocking branch
            // below.
            if (result.equalsIgnoreCase("FALSE")) {
                getLoginButton(SigninActivityV2.this).setVisibility(View.VISIBLE);
            } else {
                getLoginButton(SigninActivityV2.this).setVisibility(View.GONE);

                AlertDialog alertDialog = new AlertDialog.Builder(SigninActivityV2.this).create();
                alertDialog.setTitle("Alert");
                alertDialog.setMessage("This device is rooted. You can not use this app.");
                // Not cancelable, so OK is the only way to close the alert.
                alertDialog.setCancelable(false);

                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // OK sends the user to the home screen, and finishAffinity closes this
                        // activity and those below it in the task, leaving no path back to
                        // sign-in.
                        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                        homeIntent.addCategory(Intent.CATEGORY_HOME);
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(homeIntent);
                        finishAffinity();
                    }
                });

                alertDialog.show();
            }
        }
    };

    /**
     * Static accessors that take the instance explicitly; rootCheckCallback reaches the dialog and
     * button through them.
     */
    public static ProgressDialog getProgressDialog(SigninActivityV2 instance) {
        return instance.progressDialog;
    }

    public static void forwardLoginResponse(SigninActivityV2 instance, JsonElement response) {
        instance.processLoginResponse(response);
    }

    /**
     * Returns the value it stored so callers can use it in an expression.
     */
    public static boolean setWaitingForPermissionSettings(SigninActivityV2 instance, boolean status) {
        instance.waitingForPermissionSettings = status;
        return status;
    }

    public static Button getLoginButton(SigninActivityV2 instance) {
        return instance.loginButton;
    }

    /**
     * Turns the Gson element into an org.json object by way of its text, then checks three failure
     * shapes in order: an "error" object, status BLOCKED, status Failure. The first match shows a
     * message and returns before anything is saved. A null body makes response.toString() throw,
     * and that, like any JSON error, ends in the catch with the server-down toast.
     */
    public final void processLoginResponse(JsonElement response) {

        // Hidden before any outcome, including the early failure returns.
        hideKeyboard();

        try {

            JSONObject jsonResponse = new JSONObject(response.toString());

            if (jsonResponse.has("error")) {
                JSONObject jsonObjectError = jsonResponse.getJSONObject("error");
                // The server text is shown only when "message" is present, not JSON null and not
                // empty; every other case falls back to the generic error.
                if (jsonObjectError.has("message") && !jsonObjectError.isNull("message")) {
                    String errorMessage = jsonObjectError.getString("message");
                    if (!errorMessage.isEmpty()) {
                        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
                    } else {
                        SMUDEUtils.showErrorMessage();
                    }
                } else {
                    SMUDEUtils.showErrorMessage();
                }
                return;
            } else if (jsonResponse.has("status") && jsonResponse.getString("status")
                    .equalsIgnoreCase("BLOCKED")) {
                // A BLOCKED response without "statusMessage" makes getString throw, which leads to
                // the server-down toast.
                Toast.makeText(this, jsonResponse.getString("statusMessage"), Toast.LENGTH_LONG).show();
                return;
            } else if (jsonResponse.has("status") && jsonResponse.getString("status")
                    .equalsIgnoreCase("Failure")) {
                // A Failure status without "msg" returns with no message shown.
                if (jsonResponse.has("msg") && jsonResponse.getString("msg") != null) {
                    Toast.makeText(this, jsonResponse.getString("msg"), Toast.LENGTH_LONG).show();
                }
                return;
            }

            // Reached only when none of the three failure shapes matched; the whole response text
            // and the entered password are stored before anything else runs.
            SharedPreferencesUtil.savePreferences(this, AppConstants.USER_DATA, response.toString());
            SharedPreferencesUtil.savePreferences(this, AppConstants.PASSWORD, password);
            // A failed sync request is logged and does not stop the login from finishing.
            try {
                SMUDEUtils.requestSyncAdapter();
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            }

            if (FeatureFlags.tokenAuthEnabled) {
                // The three token values are parsed from the same response text into static fields
                // on ApiConstants.
                ApiConstants.ACCESSTOKENVAL = SMUDEUtils.getAccessToken(response.toString());
                ApiConstants.REFRESHTOKENVAL = SMUDEUtils.getRefreshToken(response.toString());
                ApiConstants.ACCESSTOKENDURATION = SMUDEUtils.getAccessTokenDuration(response.toString());
            }

            if (FeatureFlags.userTrackingEnabled) {
                // Read through the application context after the save above.
                String userId=SMUDEUtils.getTrimmedLoginName(SMUDEApp.getInstance().getBaseContext());
                String personId=SMUDEUtils.getPersonId(SMUDEApp.getInstance().getBaseContext());
                DebugOptions.recordPair("PERSONID",personId);
                DebugOptions.recordPair("USERID",userId);
                DebugOptions.recordPersonId(personId);
                DebugOptions.recordUserId(userId);
            }

            if(FeatureFlags.otpEnabled) {
    /* reset otp count*/
                SMUDEUtils.clearOtpCount();
            }

            // finish removes sign-in from the back stack once the loading screen starts.
            Intent loadingActivity = new Intent(this, LoadingCourseDetailsV2.class);
            startActivity(loadingActivity);
            finish();

        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            Toast.makeText(this, getString(R.string.error_server_down_toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Open keyboard: the bottom sheet is centred and the background dimmed to alpha 0.15; closed:
     * the sheet returns to the bottom and alpha goes back to 0.7. The cast needs bottomSheet to
     * sit inside a FrameLayout.
     */
    public void adjustLayoutForKeyboard(boolean isKeyboardOpen) {

        if (isKeyboardOpen) {

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomSheet.getLayoutParams();
            params.gravity = Gravity.CENTER;
            bottomSheet.setLayoutParams(params);

            backgroundImage.setAlpha(0.15f);

        } else {

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomSheet.getLayoutParams();
            params.gravity = Gravity.BOTTOM;
            bottomSheet.setLayoutParams(params);

            backgroundImage.setAlpha(0.7f);

        }

    }

    public void setupKeyboardListener() {

        // Each change in keyboard visibility is passed straight to adjustLayoutForKeyboard.
        ActivityUtils.setKeyboardListener(this, new KeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean keyboardVisible) {
                adjustLayoutForKeyboard(keyboardVisible);
            }
        });

    }

    /**
     * Any non-zero code counts as unavailable. A resolvable code shows the helper's dialog with
     * request code 100, any other code finishes the activity, and both return false so the
     * registration service is not started.
     */
    public final boolean checkPlayServices() {

        final PlayServicesHelper gms = PlayServicesHelper.getInstance();
        int resultCode = gms.isGooglePlayServicesAvailable(this);

        if (resultCode != 0) {
            if (gms.isUserResolvableError(resultCode)) {
                gms.getErrorDialog(this, resultCode,
                        100).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    public void extractArguments(Bundle arguments) {

        // With no arguments the field is left as it is; with arguments but no "EmpNo" it is set to
        // an empty string. rollNumberInput must already be bound.
        if (arguments != null) {
            employeeNumber = arguments.getString("EmpNo", "");
            rollNumberInput.setText(employeeNumber);
        }

    }

    public void hideKeyboard() {

        View view = this.getCurrentFocus();
        // Without a focused view there is no window token to use, so nothing is done.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public final void openHelpDesk() {
        Intent helpDeskIntent = new Intent(this, HelpDeskHomePageActivity.class);
        // The "fromHelp" extra marks that the help desk was opened from this screen.
        helpDeskIntent.putExtra("fromHelp", true);
        startActivity(helpDeskIntent);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_signin_v4;
    }

    /**
     * Besides binding views, creates progressDialog and permissionPrefs, which initViews and the
     * permission handlers use later.
     */
    @Override
    public void getViewReferences() {

        bottomSheet = getLinearLayout(R.id.ll_bottom_sheet);
        rollNumberInput = getEditText(R.id.et_roll_number);
        passwordInput = getEditText(R.id.et_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        progressBarLayout = getRelativeLayout(R.id.rl_sign_in_progress_bar);
        messageText = getTextView(R.id.extv_message_text);
        backgroundImage = getImageView(R.id.iv_background);
        forgotPasswordButton = (Button) findViewById(R.id.btn_forgot_password);
        helpDeskButton = (Button) findViewById(R.id.btn_helpdesk);
        permissionPrefs = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);

        // The default hint stays when no login hint name is configured.
        if (SMUDEUtils.getLoginHintName() != null) {
            rollNumberInput.setHint(SMUDEUtils.getLoginHintName());
        }

    }

    /**
     * A logged-in user goes to the home screen if content was already downloaded, starting the
     * registration service as well, or else to the course-loading screen. The buttons are wired
     * and enabled in both cases.
     */
    public final void navigateIfLoggedIn() {

        if (SMUDEUtils.checkLoginStatus(getApplicationContext())) {
            Intent nextActivityIntent;
            if (SharedPreferencesUtil.readPreferencesBoolean(this, AppConstants.PREF_IS_CONTENT_DOWNLOADED, false)) {
                nextActivityIntent = new Intent(getApplicationContext(), HomeScreenActivity.class);
                startRegistrationService();
            } else {
                nextActivityIntent = new Intent(this, LoadingCourseDetailsV2.class);
            }
            startActivity(nextActivityIntent);
            finish();
        }

        setOnClickListener(this, loginButton);
        loginButton.setEnabled(true);

        setOnClickListener(this, forgotPasswordButton, helpDeskButton);
        forgotPasswordButton.setEnabled(true);

    }

    public final void startRegistrationService() {
        if (checkPlayServices()) {
            startService(new Intent(this, RegistrationIntentService.class));
        }
    }

    /**
     * Order matters: the root check runs first and shows its blocking dialog, then the keyboard
     * listener, then the permission gate, which decides whether navigateIfLoggedIn runs now or
     * after a grant.
     */
    @Override
    public void initViews() {

        if (FeatureFlags.rootCheckEnabled) {
            progressDialog.setMessage("Checking the device Status... Please Wait!!");
            progressDialog.setCancelable(false);
            progressDialog.show();

            try {
                // If the check itself throws, it is handled as "FALSE", so a failed check still
                // shows the login button.
                ElementMapper.checkRootStatus(this, rootCheckCallback);
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
                rootCheckCallback.onResult("FALSE");
            }

        }
        setupKeyboardListener();

        // On Android 6.0 and later there are three cases: a rationale is due, so explain and then
        // request; never asked before, so request directly; asked before and no rationale, so send
        // the user to the app's settings page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int permissionCheck = PermissionUtils.check(this, requiredPermissions[0]);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                if (PermissionRequester.shouldShowRationale(this, requiredPermissions[0])) {

                    NotificationDialog.Builder builder = new NotificationDialog.Builder(this);
                    builder.setTitle("Oops !");
                    builder.setMessage("You need to \"Allow\" the app to manage  storage in the upcoming dialog to continue");
                    builder.setCancelable(false);
                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            PermissionRequester.requestPermissions(SigninActivityV2.this, requiredPermissions, 101);
                        }
                    };
                    builder.setPositiveButton("Grant", onClickListener);
                    builder.show();

                } else if (!permissionPrefs.getBoolean(requiredPermissions[0], false)) {

                    PermissionRequester.requestPermissions(this, requiredPermissions, 101);

                } else {

                    NotificationDialog.Builder builder = new NotificationDialog.Builder(this);
                    builder.setTitle("Oops !");
                    builder.setMessage("You need to \"Allow\" the app to manage storage in the upcoming dialog to continue");
                    builder.setCancelable(false);
                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            waitingForPermissionSettings = true;
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", SigninActivityV2.this.getPackageName(), null);
                            intent.setData(uri);
                            SigninActivityV2.this.startActivityForResult(intent, 101);
                            Toast.makeText(getBaseContext(), "Go to Permissions to Grant  Phone and Storage", Toast.LENGTH_LONG).show();
                        }
                    };
                    builder.setPositiveButton("Grant", onClickListener);
                    builder.show();
                }
                // Marked as asked after any of the three cases above, so a later launch without a
                // rationale goes to the settings path; commit writes it at once.
                SharedPreferences.Editor editor = permissionPrefs.edit();
                editor.putBoolean(requiredPermissions[0], true);

                editor.commit();
            } else {

                navigateIfLoggedIn();

            }
        } else {

            // Below Android 6.0 permissions come with the install, so the same steps as
            // navigateIfLoggedIn run straight away.
            if (SMUDEUtils.checkLoginStatus(getApplicationContext())) {
                Intent nextActivityIntent;
                if (SharedPreferencesUtil.readPreferencesBoolean(this, AppConstants.PREF_IS_CONTENT_DOWNLOADED, false)) {
                    nextActivityIntent = new Intent(getApplicationContext(), HomeScreenActivity.class);
                    startRegistrationService();
                } else {
                    nextActivityIntent = new Intent(this, LoadingCourseDetailsV2.class);
                }
                startActivity(nextActivityIntent);
                finish();
            }
            setOnClickListener(this, loginButton);
            loginButton.setEnabled(true);
            setOnClickListener(this, forgotPasswordButton, helpDeskButton);
            forgotPasswordButton.setEnabled(true);

        }

        // The forgot-password button is hidden for the "TECHED" instance name, compared
        // case-insensitively.
        if (SMUDEUtils.getInstanceName().equalsIgnoreCase("TECHED")){
            forgotPasswordButton.setVisibility(View.GONE);
        }

    }

    /**
     * loginClicked is set before the debounce, so even ignored taps set it. Example: a tap at
     * 10000 ms gets through; a tap at 11000 ms is 1000 ms later and ignored; one at 11600 ms is
     * 1600 ms later and gets through, updating lastClickTime.
     */
    public final void attemptLogin() {

        if (FeatureFlags.eventTrackingEnabled)
            SMUDEUtils.myEventForFooterAndBurgerMenuItems(this, ApiConstants.EVENT_NAME_LOGIN,
                    "loginClickAction");

        IntentKeys.loginClicked = true;

        if (SystemClock.elapsedRealtime() - lastClickTime < 1500) {
            return;
        }

        lastClickTime = SystemClock.elapsedRealtime();

        /* to remove messages in login page */
        messageText.setVisibility(View.GONE);
        // Both values are trimmed, so input of only spaces counts as empty.
        loginName = rollNumberInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();

        // The name is checked first, so only one field error shows per tap.
        if (loginName == null || loginName.length() == 0) {
            rollNumberInput.setError(AppConstants.USERNAME_VALIDATION_MESSAGE);
            return;
        } else if (password == null || password.length() == 0) {
            passwordInput.setError(AppConstants.PASSWORD_VALIDATION_MESSAGE);
            return;
        }

        // With no network a snackbar is shown and no request is made.
        if (!SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
            SMUDEUtils.showSnackbar(getRootView(), "Error!!", getString(R.string.no_network_dialog_desc));
            return;
        }
        if (loginName == null || password == null || loginName.length() == 0 || password.length() == 0) {
            return;
        }

        // signinFlag is cleared before the request is sent.
        IntentKeys.signinFlag = false;
        final Call<JsonElement> userSignIn = SMUDEApi.getInstance().userSignin(loginName, password);
        // A null call from the client means no request and no message.
        if (userSignIn != null) {
            userSignIn.enqueue(new Callback<JsonElement>() {
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    SMUDEUtils.printStack(t);
                    Toast.makeText(SigninActivityV2.this, getString(R.string.error_server_down_toast),
                            Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // Retrofit gives a null body for unsuccessful responses; processLoginResponse
                    // then ends in its catch and shows the server-down toast.
                    if (response != null) {
                        try {
                            processLoginResponse(response.body());
                        } catch (Exception e) {
                            Toast.makeText(SigninActivityV2.this,
                                    getString(R.string.error_server_down_toast),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Request code 101 returns here from the settings page. Clearing the flag once permission is
     * held keeps onResume, which runs after this, from checking again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101) {
            if (PermissionUtils.check(this, requiredPermissions[0]) ==
                    PackageManager.PERMISSION_GRANTED) {
                waitingForPermissionSettings = false;
                navigateIfLoggedIn();
            }
        }
    }

    /**
     * Left empty and without a super call, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_login:
                attemptLogin();
                break;

            case R.id.btn_forgot_password:

                // Opens the password reset page in the browser or another app that handles the
                // link.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.learning-portal.example/user/password"));
                startActivity(browserIntent);

                break;

            case R.id.btn_helpdesk:
                openHelpDesk();
                break;

        }

    }

    @Override
    public void onPostResume() {
        super.onPostResume();

    }

    /**
     * Comparing the view's context with this instance keeps a newer sign-in instance's view from
     * being cleared by an older one's destroy.
     */
    @Override
    public void onDestroy() {
        if (messageText != null && messageText.getContext() == this) {
            messageText = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        if (requestCode == 101) {

            // an empty result counts as not granted
            boolean permissionGranted = grantResults.length > 0;

            // Every result must be granted. Example: storage granted and phone denied gives false
            // here, but the direct check of index 0 below still lets the user go on.
            for (int grantResult : grantResults) {
                permissionGranted = permissionGranted && grantResult == PackageManager.PERMISSION_GRANTED;
            }

            if (permissionGranted || PermissionUtils.check(this, requiredPermissions[0]) == PackageManager.PERMISSION_GRANTED) {

                navigateIfLoggedIn();

            } else if (PermissionRequester.shouldShowRationale(this, requiredPermissions[0])) {

                NotificationDialog.Builder builder = new NotificationDialog.Builder(this);
                builder.setTitle("Oops !");
                builder.setMessage("You need to \"Allow\" the app to manage  storage in the upcoming dialog to continue");
                builder.setCancelable(false);
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        PermissionRequester.requestPermissions(SigninActivityV2.this, requiredPermissions, 101);
                    }
                };
                builder.setPositiveButton("Grant", onClickListener);
                builder.show();

            } else {

                Toast.makeText(getBaseContext(), "Unable to get Permission, Please Go to Settings and Allow Permissions ", Toast.LENGTH_LONG).show();

                // The settings dialog is offered only when initViews has already recorded a
                // request; otherwise only the toast appears.
                if (permissionPrefs.getBoolean(requiredPermissions[0], false)) {

                    NotificationDialog.Builder builder = new NotificationDialog.Builder(this);
                    builder.setTitle("Oops !");
                    builder.setMessage("You need to \"Allow\" the app to manage storage in the upcoming dialog to continue");
                    builder.setCancelable(false);
                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            waitingForPermissionSettings = true;
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", SigninActivityV2.this.getPackageName(), null);
                            intent.setData(uri);
                            SigninActivityV2.this.startActivityForResult(intent, 101);
                            Toast.makeText(getBaseContext(), "Go to Permissions to Grant  Phone and Storage", Toast.LENGTH_LONG).show();
                        }
                    };
                    builder.setPositiveButton("Grant", onClickListener);
                    builder.show();

                }

            }
        }
    }

    /**
     * Consumes the flag first. If the permission is still missing, the dialog sets the flag again
     * before opening settings, so each return repeats the check until it is granted.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (waitingForPermissionSettings) {
            waitingForPermissionSettings = false;
            if (PermissionUtils.check(this, requiredPermissions[0]) == PackageManager.PERMISSION_GRANTED) {
                navigateIfLoggedIn();
            } else {
                NotificationDialog.Builder builder = new NotificationDialog.Builder(this);
                builder.setTitle("Oops !");
                builder.setMessage("You need to \"Allow\" the app to manage  storage in the upcoming dialog to continue");
                builder.setCancelable(false);
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        waitingForPermissionSettings = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", SigninActivityV2.this.getPackageName(), null);
                        intent.setData(uri);
                        SigninActivityV2.this.startActivityForResult(intent, 101);
                        Toast.makeText(getBaseContext(), "Go to Permissions to Grant Phone and Storage", Toast.LENGTH_LONG).show();
                    }
                };
                builder.setPositiveButton("Grant", onClickListener);
                builder.show();
            }
        }
    }

}
