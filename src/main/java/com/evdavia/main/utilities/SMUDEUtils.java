/*
 * Static helpers shared by screens and background code; most take the application from
 * SMUDEApp.getInstance instead of a parameter. Session state lives in two places: the stored
 * sign-in reply under USER_DATA, which userData parses fresh on each call, and the token fields in
 * ApiConstants. updateToken writes both places, and clearSession empties the tokens together with
 * the database caches and user preferences. Most server calls go through SMUDEApi callbacks.
 * fetchProgressPerformance, postOrder and the download helpers use OkHttp or HttpURLConnection
 * directly and either start their own thread or block the caller. A static block fills the
 * semester and state label maps at class load.
 */
package com.evdavia.main.utilities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evdavia.main.activities.SigninActivityV2;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.models.CourseProfileResponse;
import com.evdavia.main.models.DeviceProfileData;
import com.evdavia.main.models.PaymentResponse;
import com.evdavia.main.models.ResitPapersResponseModelV2;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.network.rest.ApiUtils;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.contants.AppConstants;
import com.google.gson.JsonElement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.ApiKeyDecryptor;
import unnamed.ApiUrlProvider;
import unnamed.AttachmentRepository;
import unnamed.CourseProfileParser;
import unnamed.CourseBookSync;
import unnamed.PerformanceCallback;
import unnamed.Tables;

/* The app's shared helpers: session (sign-in data, tokens, logout), sync account, network checks,
   messages, dates, text, colours, downloads and the few server calls several screens share. */
public class SMUDEUtils {

    public static final String TAG = "SMUDE";
    /**
     * Together with ACCOUNT_NAME this identifies the sync account; the same name and type pair is
     * what addAccountExplicitly sees as already present.
     */
    public static final String ACCOUNT_TYPE = "com.evdavia.pcp";
    public static final String ACCOUNT_NAME = "EvdaVia";
    // content authority named by res/xml/syncadapter.xml
    public static final String AUTHORITY = "com.evdavia.pcp.provider";
    /**
     * Timestamp format written by getMysqlTimeStamp and tried first by getDateFromString.
     */
    public static final String DB_DATE = "yyyy-MM-dd HH:mm:ss";

    /**
     * Set by createSyncAccount. requestSyncAdapter creates the account on first use while this is
     * still null.
     */
    public static Account syncAccount;
    /**
     * Filled by getAppVersion; it is empty until that runs or when the version cannot be read.
     */
    public static String appVersion = "";
    // the production payment gateway is off: payments go to the test gateway parameters
    public static boolean msbUseAtomProdSDK = false;

    /**
     * Insertion-ordered, so lists built from these maps show key 0 ("all") first and then
     * semesters 1 to 8.
     */
    public static final Map<Integer, String> msmSemesterMap = new LinkedHashMap<>();
    public static final Map<Integer, String> msmPendingSemMap = new LinkedHashMap<>();
    /**
     * Maps a state name to its code, in the order listed below.
     */
    public static final Map<String, String> mResitStatesMap = new LinkedHashMap<>();

    static {
        // Index i becomes key i + 1. For example, index 2 gives key 3 with "Third Semester" in the
        // first map and "Semester 3" in the second.
        String[] names = {"First", "Second", "Third", "Fourth", "Fifth", "Sixth", "Seventh", "Eighth"};
        msmSemesterMap.put(0, "All Semesters");
        msmPendingSemMap.put(0, "All Pending Semesters");
        for (int i = 0; i < names.length; i++) {
            msmSemesterMap.put(i + 1, names[i] + " Semester");
            msmPendingSemMap.put(i + 1, "Semester " + (i + 1));
        }
        String[] states = {"Andhra Pradesh:AP", "Assam:AS", "Bihar:BR", "Delhi:DL", "Goa:GA", "Gujarat:GJ",
                "Haryana:HR", "Karnataka:KA", "Kerala:KL", "Madhya Pradesh:MP", "Maharashtra:MH", "Odisha:OR",
                "Punjab:PB", "Rajasthan:RJ", "Tamil Nadu:TN", "Telangana:TG", "Uttar Pradesh:UP", "West Bengal:WB"};
        for (String s : states) {
            // Each entry is split at its colon, so "Tamil Nadu:TN" maps Tamil Nadu to TN. A name
            // therefore must not contain a colon.
            mResitStatesMap.put(s.split(":")[0], s.split(":")[1]);
        }
    }

    // ---------- session ----------

    public static JSONObject userData(Context context) {
        try {
            // Parsed again on every call, so callers always see the latest stored reply. A missing
            // preference reads as "", which fails to parse and gives an empty object, as does a
            // stored array. A null context falls back to the application.
            return new JSONObject(SharedPreferencesUtil.readPreferences(context == null ? SMUDEApp.getInstance() : context, AppConstants.USER_DATA, ""));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    // signed in when the sign-in reply has been stored (SigninActivityV2 stores it under USER_DATA)
    public static boolean checkLoginStatus(Context context) {
        JSONObject user = userData(context);
        // An empty object, meaning nothing stored or unparsable, counts as signed out, and so does
        // a stored reply carrying an error field.
        return user.length() > 0 && !user.has("error");
    }

    public static String getLoginName(Context context) {
        return userData(context).optString("loginname", "");
    }

    public static String getTrimmedLoginName(Context context) {
        return getLoginName(context).trim();
    }

    public static String getTruncatedLoginName() {
        String name = getTrimmedLoginName(SMUDEApp.getInstance());
        // Keeps the first 20 characters, so a 25-character name loses its last 5.
        return name.length() > 20 ? name.substring(0, 20) : name;
    }

    public static String getLoginHintName() {
        return "Roll Number";
    }

    public static String getPersonId(Context context) {
        return userData(context).optString("personId", "");
    }

    public static int getDomainId(Context context) {
        // Returns 0 when the stored reply lacks domainId or it is not numeric.
        return userData(context).optInt("domainId", 0);
    }

    public static String getEmailId(Context context) {
        return userData(context).optString("email", "");
    }

    public static String getInstanceName() {
        return ApiConstants.INSTANCE_NAME_VALUE;
    }

    // the key of the app's AES cipher (ApiKeyDecryptor): profile columns, encrypted requests and replies
    public static String getApikey() {
        return ApiConstants.APP_CIPHER_KEY;
    }

    // the sign-in reply's tokens; kept in prefs so a restart can load them back
    public static String getAccessToken(String response) {
        // This getter also saves the parsed token under ACCESS_TOKEN. An unparsable reply stores
        // "" and so overwrites any earlier token.
        return saveToken(response, "access_token", AppConstants.ACCESS_TOKEN);
    }

    public static String getRefreshToken(String response) {
        return saveToken(response, "refresh_token", AppConstants.REFRESH_TOKEN);
    }

    public static String getAccessTokenDuration(String response) {
        try {
            // Unlike the tokens, this value is not saved to preferences; only ApiConstants keeps
            // it.
            return new JSONObject(response).optString("expires_in", "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The preference is written even when parsing fails, then with "", so a bad reply clears the
     * stored token.
     */
    public static String saveToken(String response, String field, String prefKey) {
        String token = "";
        try {
            token = new JSONObject(response).optString(field, "");
        } catch (Exception e) {
            printStack(e);
        }
        SharedPreferencesUtil.savePreferences(SMUDEApp.getInstance(), prefKey, token);
        return token;
    }

    // signs in again with the stored credentials to get fresh tokens; true when that worked
    public static boolean updateToken() {
        final Context context = SMUDEApp.getInstance();
        final String login = getLoginName(context);
        final String password = SharedPreferencesUtil.readPreferences(context, AppConstants.PASSWORD, "");
        // Both the login name from the stored reply and the saved password are needed; without
        // either, no request is sent.
        if (login.isEmpty() || password.isEmpty()) {
            return false;
        }
        try {
            // run off the calling (often main) thread and wait for it
            FutureTask<JsonElement> task = new FutureTask<>(() -> SMUDEApi.getInstance().userSignin(login, password).execute().body());
            new Thread(task).start();
            // Blocks the caller for up to 30000 ms. A timeout throws, is caught below and reports
            // false, while the started thread keeps running.
            JsonElement reply = task.get(ApiConstants.MAX_NETWORK_TIMEOUT, TimeUnit.MILLISECONDS);
            // A null body, as on a non-2xx reply, or a reply without access_token leaves the
            // stored session untouched.
            if (reply == null || !reply.isJsonObject() || !reply.getAsJsonObject().has("access_token")) {
                return false;
            }
            // The new reply replaces USER_DATA first. Each getter then parses it and saves its own
            // token to preferences as well.
            SharedPreferencesUtil.savePreferences(context, AppConstants.USER_DATA, reply.toString());
            ApiConstants.ACCESSTOKENVAL = getAccessToken(reply.toString());
            ApiConstants.REFRESHTOKENVAL = getRefreshToken(reply.toString());
            ApiConstants.ACCESSTOKENDURATION = getAccessTokenDuration(reply.toString());
            return true;
        } catch (Exception e) {
            printStack(e);
            return false;
        }
    }

    // ends the session: server logout, notifications, cached content, user prefs, then the sign-in screen
    public static void logout(Activity activity) {
        Context context = SMUDEApp.getInstance();
        // The logout request is queued before local data is cleared. Its result is not awaited,
        // and only failures are logged.
        Call<JsonElement> call = SMUDEApi.getInstance().LogoutApi(getLoginName(context));
        if (call != null) {
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> c, Response<JsonElement> r) {
                }

                @Override
                public void onFailure(Call<JsonElement> c, Throwable t) {
                    printStack(t);
                }
            });
        }
        // A failure to cancel notifications is logged without stopping the rest of the logout.
        try {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        } catch (Exception e) {
            printStack(e);
        }
        clearSession(context);
        // Without an activity, only the data is cleared and no screen opens.
        if (activity != null) {
            Intent intent = new Intent(activity, SigninActivityV2.class);
            // NEW_TASK with CLEAR_TASK removes every activity of the task, so Back cannot return
            // to signed-in screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Clears the five database caches, then user preferences, then the in-memory tokens used by
     * ApiUtils.addHeaders.
     */
    public static void clearSession(Context context) {
        AttachmentRepository db = AttachmentRepository.getInstance(context);
        db.clearStudyCache();
        db.clearCardCache();
        db.clearCourseCache();
        db.clearOrderCache();
        db.clearUserCache();
        SharedPreferencesUtil.clearUserPreferences(context);
        ApiConstants.ACCESSTOKENVAL = "";
        ApiConstants.REFRESHTOKENVAL = "";
    }

    // the database was rebuilt on upgrade: the stored session no longer matches it
    public static void LogOutFromTheApp(SQLiteDatabase db) {
        // Only preferences are cleared here, and nothing at all while the application instance
        // does not exist yet.
        if (SMUDEApp.getInstance() != null) {
            SharedPreferencesUtil.clearUserPreferences(SMUDEApp.getInstance());
        }
    }

    public static void checkForCurrentUserOrNot(String loginName) {
        String current = getLoginName(SMUDEApp.getInstance());
        // A different login name, compared ignoring case, wipes the previous user's cached data.
        // An empty stored name leaves the cache alone.
        if (!current.isEmpty() && !current.equalsIgnoreCase(loginName)) {
            clearSession(SMUDEApp.getInstance());
        }
    }

    public static void clearOtpCount() {
        SharedPreferencesUtil.savePreferencesInt(SMUDEApp.getInstance(), "PREF_OTP_COUNT", 0);
    }

    public static void getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null versionName is stored as "".
            appVersion = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            appVersion = "";
        }
    }

    // true when the server's version is newer than ours (dotted numbers)
    public static Boolean checkVersionUpdate(String current, String server) {
        try {
            // Compares part by part as integers, padding the shorter version with 0. For 1.2.10
            // against 1.3, 1 equals 1, then 2 < 3, so the result is true. 1.2 against 1.2.0 is
            // equal and gives false.
            String[] a = current.split("\\."), b = server.split("\\.");
            for (int i = 0; i < Math.max(a.length, b.length); i++) {
                int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0, y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
                if (x != y) {
                    return y > x;
                }
            }
        } catch (Exception e) {
            // A non-numeric part such as 2-beta throws NumberFormatException, and the answer is
            // then false.
            printStack(e);
        }
        return false;
    }

    // ---------- sync ----------

    public static Account createSyncAccount() {
        Context context = SMUDEApp.getInstance();
        // addAccountExplicitly returns false when the account already exists, so the sync settings
        // are set only on the first add. The account object is returned in both cases.
        Account account = new Account(ACCOUNT_NAME, ACCOUNT_TYPE);
        try {
            AccountManager manager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
            if (manager.addAccountExplicitly(account, null, null)) {
                ContentResolver.setIsSyncable(account, AUTHORITY, 1);
                ContentResolver.setSyncAutomatically(account, AUTHORITY, true);
            }
        } catch (Exception e) {
            printStack(e);
        }
        syncAccount = account;
        return account;
    }

    public static void requestSyncAdapter() {
        // Creates the account lazily on the first sync request.
        requestSyncImmediately(syncAccount == null ? createSyncAccount() : syncAccount);
    }

    public static void requestSyncImmediately(Account account) {
        Bundle extras = new Bundle();
        // The MANUAL and EXPEDITED extras ask the framework to run this sync now instead of
        // waiting for its own schedule.
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolver.requestSync(account, AUTHORITY, extras);
    }

    // ---------- network and messages ----------

    public static boolean isNetworkAvailable(Context context) {
        try {
            // getActiveNetworkInfo is null when there is no network. A connected network counts
            // even if it has no working internet.
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean checkPlayServices() {
        return true;
    }

    public static void printStack(Throwable e) {
        Log.e(TAG, "", e);
    }

    public static void showToastMessage(final String message) {
        // Callable from any thread: runOnMain shows the toast on the main thread, using the
        // application context.
        runOnMain(() -> Toast.makeText(SMUDEApp.getInstance(), message, Toast.LENGTH_LONG).show());
    }

    public static void showSnackbar(View view, String title, String message) {
        // A null, empty or "CLOSE" message shows only the title; otherwise the toast shows "title:
        // message", e.g. "Saved: Draft 2".
        showToastMessage(message == null || message.isEmpty() || "CLOSE".equals(message) ? title : title + ": " + message);
    }

    public static void showErrorMessage() {
        showToastMessage("Something went wrong, please try again later.");
    }

    public static void showErrorMessage(Context context) {
        showErrorMessage();
    }

    public static void showDownloadError() {
        showToastMessage("Unable to download the file, please try again later.");
    }

    public static void runOnMain(Runnable r) {
        // Runs inline when already on the main thread, so the runnable may finish before this
        // method returns; from other threads it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    // analytics events: sent only where the analytics feature flags are on (they are off)
    public static void myEvent(Context context, String name) {
        Log.d(TAG, "event " + name);
    }

    public static void myEventForFooterAndBurgerMenuItems(Context context, String event, String action) {
        Log.d(TAG, "event " + event + " " + action);
    }

    public static void myEventForLearn(Context context, String event, String communityId, String action) {
        Log.d(TAG, "event " + event + " " + communityId + " " + action);
    }

    public static void pushUserDetailsToCrashanalytics() {
        Log.d(TAG, "crash reports user " + getLoginName(SMUDEApp.getInstance()));
    }

    public static void clearVolleyCacheInstance() {
        try {
            // Needs SMUDEApp's request queue. Any failure, including a missing instance, is only
            // logged.
            SMUDEApp.getInstance().getRequestQueue().getCache().clear();
        } catch (Exception e) {
            printStack(e);
        }
    }

    // ---------- server calls shared by several screens ----------

    public static void sendRegistrationToServer(final String token) {
        Context context = SMUDEApp.getInstance();
        // The token is saved first, even when no one is signed in, and registration stops there in
        // that case.
        SharedPreferencesUtil.savePreferences(context, AppConstants.PREF_FCM_DEVICE_TOKEN, token);
        if (!checkLoginStatus(context)) {
            return;
        }
        // Sends the login name, platform, the device's ANDROID_ID and the push token.
        DeviceProfileData data = new DeviceProfileData(getLoginName(context), "Android",
                android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID), token);
        SMUDEApi.getInstance().registerDeviceInfo(data).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> c, Response<JsonElement> r) {
                // Stores true only for an HTTP 2xx reply; any other reply or a failure stores
                // false.
                SharedPreferencesUtil.savePreferencesBoolean(SMUDEApp.getInstance(), AppConstants.PREF_FCM_TOKEN_SENT_TO_SERVER, r.isSuccessful());
            }

            @Override
            public void onFailure(Call<JsonElement> c, Throwable t) {
                SharedPreferencesUtil.savePreferencesBoolean(SMUDEApp.getInstance(), AppConstants.PREF_FCM_TOKEN_SENT_TO_SERVER, false);
            }
        });
    }

    // course profile of a program into the database; the callback is told when done
    public static void fetchCourseProfile(final Context context, String programId, final PerformanceCallback callback) {
        Call<JsonElement> call = SMUDEApi.getInstance().getCourseProfile(getLoginName(context), programId, "0");
        // With a null call, no request is made and the callback is never told.
        if (call == null) {
            return;
        }
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> c, Response<JsonElement> r) {
                try {
                    // An exception part-way leaves the courses already saved in the database and
                    // reports failure with the exception's text.
                    List<CourseProfileResponse.Course> courses = new CourseProfileParser(r.body()).parse();
                    for (CourseProfileResponse.Course course : courses) {
                        AttachmentRepository.getInstance(context).saveCourseProfile(course);
                    }
                    callback.onComplete();
                } catch (Exception e) {
                    printStack(e);
                    callback.onFailure(String.valueOf(e));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> c, Throwable t) {
                callback.onFailure(String.valueOf(t));
            }
        });
    }

    // course book of one course into the database; message 101 when stored
    public static void fetchCourseBook(final Context context, String programId, String communityId, final Handler handler) {
        Call<JsonElement> call = SMUDEApi.getInstance().getStudentCourseBook(communityId, getLoginName(context));
        if (call == null) {
            return;
        }
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> c, final Response<JsonElement> r) {
                // Storing runs on a new thread, so the handler's messages come from that thread.
                new Thread(() -> {
                    try {
                        CourseBookSync sync = CourseBookSync.getInstance(context);
                        // The sync gets the activity only when the context is one; otherwise it
                        // gets null.
                        sync.setActivity(context instanceof Activity ? (Activity) context : null);
                        sync.setHandler(handler);
                        sync.syncCourseBook(r.body());
                    } catch (Exception e) {
                        printStack(e);
                    }
                    // Message 101 is sent whether storing worked or threw, and onFailure sends it
                    // too, so a waiting screen is released in both callbacks.
                    handler.sendEmptyMessage(101);
                }).start();
            }

            @Override
            public void onFailure(Call<JsonElement> c, Throwable t) {
                handler.sendEmptyMessage(101);
            }
        });
    }

    // encrypted progress/performance of an element; the decrypted reply goes to the callback
    public static void fetchProgressPerformance(Context context, int communityId, int moduleId, int elementId, final PerformanceCallback callback) {
        try {
            // The request JSON is encrypted with the app cipher, and the same instance decrypts
            // the reply.
            final ApiKeyDecryptor cipher = new ApiKeyDecryptor(getApikey());
            JSONObject request = new JSONObject();
            request.put("loginname", getLoginName(context));
            // Ids go out as strings, so 12 becomes "12".
            request.put("communityid", "" + communityId);
            request.put("learningmoduleid", "" + moduleId);
            request.put("learningelementid", "" + elementId);
            request.put("sourcetype", "ANDROID");
            // Built directly with OkHttp on the getBaseUrl host, but with the same shared headers
            // from addHeaders.
            final okhttp3.Request http = ApiUtils.addHeaders(new okhttp3.Request.Builder()
                    .url(ApiUrlProvider.getBaseUrl() + "v4/Student/Community/ProgressAndPerformance")
                    .post(RequestBody.create(ApiUtils.JSON, cipher.encrypt(request.toString())))).build();
            new Thread(() -> {
                String reply = null;
                // A new OkHttpClient is created for each call, using OkHttp's default timeouts
                // rather than MAX_NETWORK_TIMEOUT.
                try (okhttp3.Response response = new OkHttpClient().newCall(http).execute()) {
                    // A non-2xx reply or any exception leaves the result null, which becomes
                    // onFailure.
                    reply = response.isSuccessful() ? cipher.decrypt(response.body().string()) : null;
                } catch (Exception e) {
                    printStack(e);
                }
                final String result = reply;
                // The result is handed to the callback on the main thread.
                runOnMain(() -> {
                    if (result == null) callback.onFailure();
                    else callback.onSuccess(result);
                });
            }).start();
        } catch (Exception e) {
            // An error while building or encrypting the request is only logged, and the callback
            // is not called.
            printStack(e);
        }
    }

    /**
     * Builds the order with the roll number, the order id ("" for null) and a single-element
     * transactionData array. With a payment, its gateway fields are copied and a non-null status
     * overrides the payment's own status. Without a payment, only the status is set. The payment
     * type comes from preferences and defaults to Full.
     */
    public static JSONObject orderJson(String loginName, String orderId, PaymentResponse payment, String status) {
        JSONObject order = new JSONObject();
        try {
            order.put(Tables.ROLL_NUMBER, loginName);
            order.put(Tables.ORDER_ID, orderId == null ? "" : orderId);
            JSONObject transaction = new JSONObject();
            if (payment != null) {
                transaction.put(Tables.TRANSACTION_TYPE, payment.getTransactionType());
                transaction.put(Tables.TRANSACTION_BANK_NAME, payment.getBank_name());
                transaction.put(Tables.TRANSACTION_AMOUNT, payment.getAmt());
                transaction.put(Tables.TRANSACTION_DATE, payment.getDate());
                transaction.put(Tables.TRANSACTION_APPR_NO, payment.getMmp_txn());
                transaction.put(Tables.TRANSACTION_STATUS, status == null ? payment.getTransactionStatus() : status);
            } else {
                transaction.put(Tables.TRANSACTION_STATUS, status);
            }
            transaction.put(Tables.PAYMENT_TYPE, SharedPreferencesUtil.readPreferences(SMUDEApp.getInstance(), AppConstants.PREF_PAYMENT_TYPE, "Full"));
            order.put("transactionData", new JSONArray().put(transaction));
        } catch (JSONException e) {
            printStack(e);
        }
        return order;
    }

    public static JSONObject constructOrderUpdateJsonForRereg(String loginName, PaymentResponse payment) {
        // The payment's merchant transaction id serves as the order id.
        return orderJson(loginName, payment == null ? null : payment.getMer_txn(), payment, null);
    }

    public static JSONObject constructOrderUpdateJsonForReregWithOrderID(String loginName, String orderId) {
        // No payment details are included: only status Completed and the payment type.
        return orderJson(loginName, orderId, null, "Completed");
    }

    public static JSONObject constructOrderUpdateJsonForResit(String loginName, PaymentResponse payment, List<ResitPapersResponseModelV2.Data.Course> courses) {
        JSONObject order = orderJson(loginName, payment == null ? null : payment.getMer_txn(), payment, null);
        try {
            JSONArray list = new JSONArray();
            for (ResitPapersResponseModelV2.Data.Course course : courses) {
                // Each course becomes an object with course_object_id, Order_ID and price. A null
                // list throws, is caught, and leaves the order without a courses field.
                list.put(new JSONObject().put("course_object_id", course.course_object_id).put("Order_ID", course.Order_ID).put("price", course.price));
            }
            order.put("courses", list);
        } catch (Exception e) {
            printStack(e);
        }
        return order;
    }

    public static void updateReregOrderToECommerceEngine(JSONObject order) {
        postOrder("https://orders-api.example/rereg_services/reRegServices/update", order);
    }

    public static void updateResitOrderToECommerceEngine(JSONObject order) {
        postOrder("https://orders-api.example/resit_courses/fetchResitCourses/update", order);
    }

    // sends a stored order to the order service (called off the main thread) and records its status
    public static void postOrder(String url, JSONObject order) {
        // Basic authorization: the user:password text is Base64-encoded with NO_WRAP, so the
        // header value stays on one line.
        okhttp3.Request request = new okhttp3.Request.Builder().url(url)
                .header("Authorization", "Basic " + Base64.encodeToString("<api-user>:<api-password>".getBytes(), Base64.NO_WRAP))
                .post(RequestBody.create(ApiUtils.JSON, order.toString())).build();
        // execute blocks the caller. On the main thread Android throws
        // NetworkOnMainThreadException, which is caught and logged, and nothing is recorded.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            String status = new JSONObject(response.body().string()).optString("Status", "");
            // Three status texts, compared ignoring case, count as done. Any other status, or a
            // reply without Status, is recorded as Failure.
            boolean done = status.equalsIgnoreCase("completed") || status.equalsIgnoreCase("checkout_complete")
                    || status.equalsIgnoreCase("Order already processed");
            // The record is keyed by the order's ORDER_ID field, and an exception before this line
            // records nothing.
            AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveTransactionRecord(order.optString(Tables.ORDER_ID), done ? "Success" : "Failure");
        } catch (Exception e) {
            printStack(e);
        }
    }

    // downloads an announcement's attachment into the announcements folder and opens it
    public static void downloadOpenAnnouncementFiles(final Activity activity, final String sourceEntityId, final String fileName) {
        final File dir = new File(activity.getExternalFilesDir(null), AppConstants.ANNOUNCEMENTS_ATTACHMENT_PATH);
        final File file = new File(dir, fileName);
        new Thread(() -> {
            // A file that already exists is opened without downloading again. The id and the file
            // name are URL-encoded into the query.
            boolean ok = file.exists() || download(ApiUrlProvider.getBaseUrl() + "v4/Student/Announcement/attachment?sourceentityid="
                    + Uri.encode(sourceEntityId) + "&filename=" + Uri.encode(fileName), file);
            // The outcome is handled on the main thread, where error toasts are shown and the
            // viewer activity is started.
            runOnMain(() -> {
                if (!ok) {
                    showDownloadError();
                    return;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file),
                            android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(fileName.lastIndexOf('.') + 1)));
                    // When no app can open the file URI, startActivity throws and a message is
                    // shown instead.
                    activity.startActivity(intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                } catch (Exception e) {
                    showToastMessage("No application found to open this file.");
                }
            });
        }).start();
    }

    // profile image into <external files>/<download cache>/Images/<file name>, as LoadingCourseDetails looks for it
    public static void DownloadAndSaveImage(final String url) {
        final Context context = SMUDEApp.getInstance();
        // The file name is the URL's last path segment; a URL ending in /img/p42.jpg gives
        // p42.jpg.
        String[] parts = url.split("/");
        // getExternalFilesDir is given the download-cache directory path as its type, so that path
        // is nested inside the app's external files folder. getProfileImage builds the same path,
        // so the two must stay alike.
        final File file = new File(context.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/Images/" + parts[parts.length - 1]);
        // When called on the main thread, the download runs on a new thread. Elsewhere it runs
        // inline and blocks the caller.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(() -> download(url, file)).start();
        } else {
            download(url, file);
        }
    }

    /**
     * Returns true only after an HTTP 200 reply has been written out in full. Any other code or
     * exception returns false.
     */
    public static boolean download(String url, File file) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != 200) {
                return false;
            }
            // Parent folders are created before writing.
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            printStack(e);
            return false;
        }
    }

    // the stored profile photo, else the downloaded profile picture (unless hidden); the frame shows only with a photo
    public static void getProfileImage(Context context, ImageView imageView, View frame, String loginName, String email) {
        try {
            Bitmap bitmap = null;
            // When the photo is hidden, neither source is tried. No bitmap is set and the frame is
            // hidden.
            if (!SharedPreferencesUtil.readPreferencesBoolean(context, "PREF_IS_PROFILE_PHOTO_HIDDEN", false)) {
                // The stored photo is Base64 text. Bytes that are not an image decode to null and
                // fall through to the file, while invalid Base64 throws and ends the method with
                // nothing set.
                String photo = AttachmentRepository.getInstance(context).getStoredToken();
                if (photo != null && !photo.isEmpty()) {
                    byte[] bytes = Base64.decode(photo, Base64.DEFAULT);
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            }
            if (bitmap == null && !SharedPreferencesUtil.readPreferencesBoolean(context, "PREF_IS_PROFILE_PHOTO_HIDDEN", false)) {
                // else the profile picture that the loading screen downloaded (DownloadAndSaveImage of the image URL)
                Cursor row = AttachmentRepository.getInstance(context).queryApiKeyRows();
                try {
                    // Only the first row is read.
                    if (CursorUtils.isCursorUsable(row) && row.moveToFirst()) {
                        // The image URL column is stored encrypted and decrypted with the app
                        // cipher. Only its last path segment is used, matching the file name
                        // DownloadAndSaveImage writes.
                        String url = new unnamed.ApiKeyDecryptor(getApikey()).decrypt(CursorUtils.getString(row, unnamed.EncryptedStrings.COLUMN_IMAGE_URL));
                        File file = new File(context.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/Images/" + url.substring(url.lastIndexOf('/') + 1));
                        if (file.exists()) {
                            try (InputStream in = new java.io.FileInputStream(file)) {
                                bitmap = BitmapFactory.decodeStream(in);
                            }
                        }
                    }
                } finally {
                    // Closed in finally, whether or not an image was found.
                    CursorUtils.closeCursor(row);
                }
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
            if (frame != null) {
                // The frame follows whether a bitmap was found. When none was, the ImageView keeps
                // whatever image it had.
                frame.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            printStack(e);
        }
    }

    // help desk mail address from the stored contact reply ("pcp": {"email": ...}); empty when none
    public static String getContactDetails(Context context) {
        try {
            // The default "{}" has no pcp object, so getJSONObject throws and the result is "".
            return new JSONObject(SharedPreferencesUtil.readPreferences(context, "Contact_Response", "{}")).getJSONObject("pcp").optString("email", "");
        } catch (Exception e) {
            return "";
        }
    }

    // "OK", or what is missing in the billing address the location screens store
    public static String isBillingAddressOK() {
        Context c = SMUDEApp.getInstance();
        // Checked in the order state, city, location; only the first missing one is reported.
        if (SharedPreferencesUtil.readPreferences(c, AppConstants.PREF_EC_STATE, "").isEmpty()) return "Please select your state in the billing address.";
        if (SharedPreferencesUtil.readPreferences(c, AppConstants.PREF_EC_CITY, "").isEmpty()) return "Please select your city in the billing address.";
        if (SharedPreferencesUtil.readPreferences(c, AppConstants.PREF_EC_LOCATION, "").isEmpty()) return "Please select your location in the billing address.";
        return "OK";
    }

    // the first quiz of a course not yet completed, or null
    public static CourseBookResponse.Modules.Elements getUnattemptedElement(Context context, String communityId) {
        AttachmentRepository db = AttachmentRepository.getInstance(context);
        List<CourseBookResponse.Modules.Elements> quizzes = db.getQuizElementsForCommunity(communityId);
        if (quizzes != null) {
            for (CourseBookResponse.Modules.Elements quiz : quizzes) {
                // Quizzes are checked in the order the repository returns them. Any status other
                // than COMPLETED, including null for an element with no status, counts as not
                // done.
                if (!"COMPLETED".equalsIgnoreCase(db.getElementCompletionStatus(quiz.getID()))) {
                    return quiz;
                }
            }
        }
        return null;
    }

    public static void setCompletedStatusByProgress(String elementId, int progress) {
        // 96 or more is COMPLETED, 1 to 95 is INPROGRESS, and 0 or less is NOTSTARTED, so 95 stays
        // INPROGRESS.
        AttachmentRepository.getInstance(SMUDEApp.getInstance()).updateCompletionStatus(elementId,
                progress >= 96 ? "COMPLETED" : progress > 0 ? "INPROGRESS" : "NOTSTARTED");
    }

    public static void shareDynamicUrl(Activity activity, String communityId, String contentId, String moduleId, String topicId, String elementId) {
        // path segments 5, 9, 10 and 12 are what PushRedirectionActivity reads back from such a link
        String link = "https://www.learning-portal.example/link/community/" + communityId + "/topic/" + topicId + "/content/"
                + contentId + "/" + elementId + "/module/" + moduleId;
        // The link is shared as plain text through the system chooser.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    // ---------- dates ----------

    public static String format(String pattern, Date date) {
        // A new formatter on each call, since SimpleDateFormat instances can't be shared between
        // threads. Locale.US keeps digits and month names in English.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static String getMysqlTimeStamp() {
        return format(DB_DATE, new Date());
    }

    public static String getDateTime() {
        return getMysqlTimeStamp();
    }

    public static String getCurrentDate() {
        return getMysqlTimeStamp();
    }

    public static String getCurrentDateWithoutTime() {
        return format("dd/MM/yyyy", new Date());
    }

    public static Date getDateFromString(String value) {
        // Patterns are tried in this order and the first that parses wins. An ISO text stops the
        // first pattern at the T and matches the second. A date-only text matches yyyy-MM-dd, and
        // slash dates fall through to the last pattern.
        for (String pattern : new String[]{DB_DATE, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd", "dd/MM/yyyy"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(value);
            } catch (Exception ignored) {
            }
        }
        // Returns null when no pattern fits, including for null input, whose parse throws and is
        // skipped.
        return null;
    }

    public static Calendar getCaledarFromDateString(String value) {
        Date date = getDateFromString(value);
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static String getFormattedDate(String value) {
        Date date = getDateFromString(value);
        // Unparsable text is returned unchanged rather than as null.
        return date == null ? value : format("dd MMM yyyy", date);
    }

    public static String getDateStringFromStringForDiscussions(String value) {
        Date date = getDateFromString(value);
        return date == null ? value : format("dd MMM yyyy, hh:mm a", date);
    }

    public static int getTimeDiffinSeconds(String from, String to) {
        Date a = getDateFromString(from), b = getDateFromString(to);
        // Absolute whole seconds between the two times, so 90 s apart gives 90 in either order.
        // Returns 0 when either text cannot be parsed.
        return a == null || b == null ? 0 : (int) Math.abs((b.getTime() - a.getTime()) / 1000);
    }

    // "5 mins ago" style age of a time in milliseconds
    public static String getDifferenceInTime(long time) {
        // Future times clamp to 0 and read as "just now". The divisions floor, so 7199 s is 1 hour
        // ago. From 30 days on, the date is shown instead.
        long s = Math.max(0, (System.currentTimeMillis() - time) / 1000);
        if (s < 60) return "just now";
        if (s < 3600) return plural(s / 60, "min") + " ago";
        if (s < 86400) return plural(s / 3600, "hour") + " ago";
        if (s < 30 * 86400L) return plural(s / 86400, "day") + " ago";
        return format("dd MMM yyyy", new Date(time));
    }

    public static String plural(long n, String unit) {
        // Only exactly 1 stays singular, so 0 gives "0 mins".
        return n + " " + unit + (n == 1 ? "" : "s");
    }

    // ---------- text ----------

    public static String CapitalizeFirstLetter(String value) {
        // Only the first character changes; the rest keep their case.
        return value == null || value.isEmpty() ? value : value.substring(0, 1).toUpperCase() + value.substring(1);
    }

    public static String toTitleCase(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        // Lower-cases everything, then splits on single spaces. The empty word between two spaces
        // is kept, so "hELLO  wORLD" gives "Hello  World".
        for (String word : value.toLowerCase().split(" ")) {
            out.append(out.length() > 0 ? " " : "").append(CapitalizeFirstLetter(word));
        }
        return out.toString();
    }

    public static String StringJoin(List<String> parts) {
        List<String> kept = new ArrayList<>();
        for (String part : parts) {
            // Null and blank parts are skipped and the rest trimmed, so [" a", "", null, "b"]
            // gives "a, b".
            if (part != null && !part.trim().isEmpty()) kept.add(part.trim());
        }
        return android.text.TextUtils.join(", ", kept);
    }

    public static String getPluralString(String word, Integer count) {
        // Only exactly 1 stays singular; 0 and null get the s.
        return count != null && count == 1 ? word : word + "s";
    }

    // course names come as "CODE - Name": the name part
    public static String returnTrimmedCourseName(String name) {
        if (name == null) {
            return "";
        }
        int i = name.indexOf(" - ");
        // Cuts after the first " - ", so "MB101 - Management Process" gives "Management Process".
        // Without the separator, the whole name is returned trimmed.
        return (i >= 0 ? name.substring(i + 3) : name).trim();
    }

    // the semester number in a text such as "Semester 3" or "III"
    public static int getSemValueFromText(String text) {
        // Digits are tried first, so "Semester 3" gives 3. Otherwise a roman numeral ending the
        // text after a space is matched, so "Semester VII" gives 7. A bare "III", with no space
        // before it, gives 0.
        Matcher m = Pattern.compile("(\\d+)").matcher(text == null ? "" : text);
        if (m.find()) {
            return Integer.parseInt(m.group(1));
        }
        String[] roman = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII"};
        for (int i = roman.length - 1; i >= 0; i--) {
            if (text != null && text.trim().toUpperCase().endsWith(" " + roman[i])) return i + 1;
        }
        return 0;
    }

    public static int getSemValueGromSemName(String name) {
        // An exact label match, ignoring case, comes first: "third semester" gives 3 and "All
        // Semesters" gives 0. Otherwise it falls back to getSemValueFromText.
        for (Map.Entry<Integer, String> e : msmSemesterMap.entrySet()) {
            if (e.getValue().equalsIgnoreCase(name)) return e.getKey();
        }
        return getSemValueFromText(name);
    }

    public static SpannableString highlightText(String query, String text, int color) {
        SpannableString span = new SpannableString(text);
        // Matches ignoring case and marks only the first occurrence, in colour and bold. A null or
        // empty query leaves the text plain.
        int i = query == null || query.isEmpty() ? -1 : text.toLowerCase().indexOf(query.toLowerCase());
        if (i >= 0) {
            span.setSpan(new ForegroundColorSpan(color), i, i + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new StyleSpan(Typeface.BOLD), i, i + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static boolean hasContent(EditText input) {
        return input.getText() != null && input.getText().toString().trim().length() > 0;
    }

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isPhoneValid(String phone) {
        // An optional + followed by 10 to 13 digits only; spaces or dashes make it fail.
        return phone != null && phone.matches("\\+?\\d{10,13}");
    }

    public static boolean isJSONValid(String text) {
        // True for JSON object or array text. A bare string, a number or null gives false.
        try {
            new JSONObject(text);
            return true;
        } catch (Exception e) {
            try {
                new JSONArray(text);
                return true;
            } catch (Exception e2) {
                return false;
            }
        }
    }

    public static boolean betweenInclusive(int value, int min, int max) {
        return value >= min && value <= max;
    }

    public static Map<String, Integer> sortByComparator(Map<String, Integer> map, final boolean ascending) {
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(map.entrySet());
        // Sorts the entries by value. Equal values keep the map's iteration order, since
        // Collections.sort is stable.
        Collections.sort(entries, (a, b) -> ascending ? a.getValue().compareTo(b.getValue()) : b.getValue().compareTo(a.getValue()));
        // A LinkedHashMap, so the returned map iterates in sorted order.
        HashMap<String, Integer> sorted = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : entries) sorted.put(e.getKey(), e.getValue());
        return sorted;
    }

    // ---------- content links ----------

    public static String firstMatch(String regex, String text, int group) {
        Matcher m = Pattern.compile(regex).matcher(text == null ? "" : text);
        return m.find() ? m.group(group) : null;
    }

    public static String getYoutubeUrlFromContentBody(String body) {
        String src = firstMatch("<iframe[^>]+src=[\"']([^\"']+)[\"']", body, 1); // the embedded player: YouTube, Vimeo or the protected-video host
        // Without an iframe, the first watch, embed or short link whose id has 6 or more word
        // characters or dashes is taken.
        String url = src != null ? src : firstMatch("(https?://(?:www\\.)?(?:youtube\\.com/(?:watch\\?v=|embed/)|youtu\\.be/)[\\w-]{6,})", body, 1);
        return url != null ? url : ""; // no video URL in the body: empty
    }

    public static String getVideoID(String url) {
        // The id is the run of characters after v=, embed/ or the short-link host; null when none
        // is found.
        return firstMatch("(?:v=|embed/|youtu\\.be/)([\\w-]{6,})", url, 1);
    }

    public static String getVimeoId(String url) {
        // The numeric id after the host, with an optional video/ segment; null when none is found.
        return firstMatch("vimeo\\.com/(?:video/)?(\\d+)", url, 1);
    }

    public static String pullUrlFromWeblink(String text) {
        // An href attribute wins, then the first bare http or https URL. With neither, the text
        // itself is returned.
        String url = firstMatch("href=[\"']([^\"']+)[\"']", text, 1);
        url = url != null ? url : firstMatch("(https?://[^\\s\"'<>]+)", text, 1);
        return url != null ? url : text;
    }

    public static String checkIfAnnouncemenHasImage(String html) {
        return getAnnouncemenImage(html); // null when there is none: the card then takes the text layout
    }

    public static String getAnnouncemenImage(String html) {
        return firstMatch("<img[^>]+src=[\"']([^\"']+)[\"']", html, 1);
    }

    // ---------- progress and colours ----------

    public static int getColorValueForPerformance(float performance, float progress) {
        return getColorValueForPerformanceV2(performance, progress);
    }

    // red below 40% performance, amber below 70%, green above; grey before any progress
    public static int getColorValueForPerformanceV2(float performance, float progress) {
        // Checked in order, so zero progress is grey whatever the performance. With progress 10, a
        // performance of 40 is amber and 70 is green.
        if (progress <= 0) return Color.parseColor("#9E9E9E");
        if (performance < 40) return Color.parseColor("#E53935");
        if (performance < 70) return Color.parseColor("#FB8C00");
        return Color.parseColor("#43A047");
    }

    public static int getTickColor(String status) {
        if ("COMPLETED".equalsIgnoreCase(status)) return Color.parseColor("#43A047");
        if ("INPROGRESS".equalsIgnoreCase(status)) return Color.parseColor("#FB8C00");
        return Color.parseColor("#BDBDBD");
    }

    // progress band 1..5 (0-20, 21-40, ...) for the motivation message
    public static int getRangeForProgress(int progress) {
        // (progress + 19) / 20 rounds up: 1 to 20 give 1, 21 gives 2, and 81 to 100 give 5. Zero
        // and negatives clamp to 1, and values over 100 clamp to 5.
        return Math.max(1, Math.min(5, (progress + 19) / 20));
    }

    // progress relative to the time elapsed since the program started (first year = 100%), capped 0..100
    public static float getNewProgressValueForProgress(String startDate, int progress) {
        Date start = getDateFromString(startDate);
        if (start == null) {
            return Math.max(0, Math.min(100, progress));
        }
        // Expected percent is elapsed years times 100, so about six months in gives 50 and
        // progress 25 becomes 25 * 100 / 50 = 50. In the division, expected counts as at least 1.
        // Past one year it exceeds 100 and lowers the value.
        float expected = (System.currentTimeMillis() - start.getTime()) / (365f * 86400000f) * 100f;
        // A start time in the future makes expected 0 or less, and progress is then returned
        // unclamped.
        return expected <= 0 ? progress : Math.max(0, Math.min(100, progress * 100f / Math.max(expected, 1f)));
    }

    public static float getScaleValueForProbability(String probability) {
        try {
            // Maps 0..1 onto a scale of 0.8..1.0, so "0.5" gives 0.9. Out-of-range values clamp,
            // and unparsable or null text gives 1.
            return 0.8f + 0.2f * Math.max(0f, Math.min(1f, Float.parseFloat(probability)));
        } catch (Exception e) {
            return 1f;
        }
    }

    // ---------- sizes, views, files ----------

    public static int dp2px(Resources resources, float dp) {
        // Rounds to whole pixels, so 16 dp at density 2.625 gives 42.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    public static int getDPI(int dp, DisplayMetrics metrics) {
        return Math.round(dp * metrics.density);
    }

    // rows of the papers grid that fit: available height over the tallest row
    public static int finalGridRowsCount(int maxHeight, int availableHeight) {
        // Counts whole rows only, so 900 px available over 250 px rows gives 3. Never less than 1,
        // including when maxHeight is 0 or less.
        return maxHeight <= 0 ? 1 : Math.max(1, availableHeight / maxHeight);
    }

    public static void expandAnimation(View view) {
        // Grows the height from 0 to full about the top-left corner over 300 ms, with width
        // unchanged. The view is made visible before the animation starts.
        ScaleAnimation animation = new ScaleAnimation(1f, 1f, 0f, 1f);
        animation.setDuration(300);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    public static void FreeMemory() {
        // Only a hint to the runtime, which may ignore it.
        System.gc();
    }

    public static int getHttpErorCode(Cursor cursor) {
        // Reads the DownloadManager reason column, which holds the HTTP status for a failed
        // download. Returns 0 when the column is absent.
        int index = cursor.getColumnIndex(android.app.DownloadManager.COLUMN_REASON);
        return index < 0 ? 0 : cursor.getInt(index);
    }

    public static boolean deleteDir(File dir) {
        // Depth first: children are deleted before their folder, and a plain file has null
        // children and is deleted directly. The result says only whether the top entry was
        // deleted.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) deleteDir(child);
        }
        return dir != null && dir.delete();
    }
}
