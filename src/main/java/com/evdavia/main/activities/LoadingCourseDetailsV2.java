/*
 * Runs the loading screen shown after sign-in. It chains server requests for the user profile,
 * then the program profile, then the course list, then one course book per course, and saves each
 * result to the local database or to shared preferences. Each step posts a numbered message to the
 * main-thread handler, which animates the donut to 10, 20 and 30 and then scales the remaining 70
 * by the share of course books finished. Callbacks, worker threads and the handler share the
 * counters totalCourses and completedCourses, the needsSignin flag and programId. When every
 * course book is done, or a step fails, the proceed button appears and leads to the home or
 * sign-in screen.
 */
package com.evdavia.main.activities;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseProfileResponse;
import com.evdavia.main.models.UserProfileResponse;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.notifications.fcm.RegistrationIntentService;
import com.evdavia.main.utilities.CursorUtils;
import com.evdavia.main.utilities.JSONUtils;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.common.ConnectionResult;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import libs.evdavia.com.activityhandler.BaseActivity;
import libs.evdavia.com.logger.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.CourseBookSync;
import unnamed.CourseProfileParser;
import unnamed.ApiKeyDecryptor;
import unnamed.EncryptedStrings;
import unnamed.EncryptionHelper;
import unnamed.FeatureFlags;
import unnamed.NotificationBuilder;
import unnamed.PlayServicesAvailability;
import unnamed.SmudeDatabase;

/**
 * Handles its own clicks, and only the proceed button is routed through onClick.
 */
public class LoadingCourseDetailsV2 extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so every instance shares it; it is passed to requestSyncImmediately once the user
     * profile is saved.
     */
    public static Account account;
    /**
     * progressText is set only by the non-V4 program profile path, while programName is set by
     * both paths.
     */
    public String progressText,programName;
    public DonutProgress donutProgress;
    public TextView proceedButton;

    public EncryptionHelper sessionHelper = new EncryptionHelper();

    /**
     * Rows of the non-V4 program profile response, one map per array element; only the first row
     * is read.
     */
    public List<Map<String, String>> programInfoList = new ArrayList<Map<String, String>>();

    /**
     * Program performance, saved to preferences as its float string, e.g. "85.5" is parsed to
     * 85.5f and saved back as "85.5".
     */
    public float performance = 0;

    /**
     * Filled by processCourses from the parsed course profile and stays null until that response
     * has been handled.
     */
    public List<CourseProfileResponse.Course> courses = null;
    /**
     * Set only by error message 105; onClick then sends the user to sign-in instead of the home
     * screen.
     */
    public boolean needsSignin = false;
    /**
     * totalCourses is set once per processCourses call. completedCourses goes up by one for each
     * course book outcome, success or failure, from worker threads and callbacks, and message 104
     * compares the two.
     */
    public int totalCourses = 0, completedCourses = 0;
    public TextView errorView;
    public RelativeLayout mainContent;
    /**
     * Most recent progress animation; each handler case cancels it before starting another, so the
     * older animation's remaining updates are dropped.
     */
    public AsyncTask<Void, Integer, Void> progressTask = null;

    /**
     * Filled from the program profile and then sent with the course profile request, so
     * fetchCourseProfile has to run after the program profile has been parsed.
     */
    public String programId = "";
    /**
     * Program progress rounded to the nearest whole number, e.g. 72.6 becomes 73.
     */
    public long courseProgress;

    /**
     * Handles the progress messages posted as each server request step completes.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        // The handler is built while the activity is constructed, so it is bound to the main
        // thread's looper; messages posted from the course book worker threads are handled there,
        // where views may be changed.
        public void handleMessage(Message message) {
            switch (message.what) {
                // 101: user profile saved and program profile requested; the first tenth of the
                // ring.
                case 101:
                    animateProgress(0, 10);
                    break;
                // 102: program profile parsed and course profile requested.
                case 102:
                    if (progressTask != null) {
                        progressTask.cancel(true);
                    }
                    animateProgress(10, 20);
                    break;
                // 103: every course book request has been queued.
                case 103:
                    if (progressTask != null) {
                        progressTask.cancel(true);
                    }
                    animateProgress(20, 30);
                    break;
                // 104 is posted once per course book outcome. It is also posted directly when the
                // course list is empty, with both counters zero, and then it takes the finished
                // branch.
                case 104:
                    // Equal counters mean every course book has finished, so the ring jumps
                    // straight to 100 and proceed becomes available.
                    if (totalCourses == completedCourses) {
                        if (progressTask != null) {
                            progressTask.cancel(true);

                        }
                        proceedButton.setVisibility(View.VISIBLE);
                        donutProgress.setProgress(100);
                    } else {
                        // The last 70 points are split by the share of courses finished, using
                        // integer division, e.g. 2 of 5 done gives 2*70/5 = 28, plus 30 = 58.
                        int progress = (completedCourses * 70 / totalCourses) + 30;
                        if (progress <= 100) {
                            if (progressTask != null) {
                                progressTask.cancel(true);
                            }
                            // Starts from wherever the ring sits now, because that position
                            // depends on which earlier messages and animations have already run.
                            animateProgress(donutProgress.getProgress(), progress);
                        }
                    }
                    break;
                // 105: any failed step. It shows the error text, hides the ring, shows proceed so
                // the user can leave, and clears the stored user preferences; proceed then goes to
                // sign-in.
                case 105:
                    if (progressTask != null) {
                        progressTask.cancel(true);
                    }
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText("Something went wrong, please contact coordinator");
                    donutProgress.setVisibility(View.GONE);
                    needsSignin = true;
                    proceedButton.setVisibility(View.VISIBLE);
                    SharedPreferencesUtil.clearUserPreferences(SMUDEApp.getInstance());
                    break;
            }
        }
    };


    /**
     * This method is used to animate the progress value from current to the new one.
     *
     * @param start The starting value
     * @param end   The ending value
     */
    public void animateProgress(final int start, final int end) {
        // Counts up by one every 20 ms on a background thread, and the main thread applies each
        // published value to the ring.
        progressTask = new AsyncTask<Void, Integer, Void>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public Void doInBackground(Void... params) {
                int currentStart = start;
                // The counter goes up before each publish, so values start+1 through end+1 are
                // sent, e.g. 10 to 20 publishes 11 to 21, eleven updates over about 220 ms.
                while (currentStart <= end) {
                    currentStart++;
                    publishProgress(currentStart);
                    try {
                        // A cancel with interruption can make this sleep throw; the exception is
                        // logged and the loop keeps counting, but publishProgress posts nothing
                        // for a cancelled task.
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        SMUDEUtils.printStack(e);
                    }
                }
                return null;
            }

            @Override
            public void onProgressUpdate(Integer... values) {
                // Values outside 0 to 100 are dropped, such as end+1 when end is 100.
                if (values[0] >= 0 && values[0] <= 100) {
                    donutProgress.setProgress(values[0]);
                }
            }

            @Override
            public void onPostExecute(Void result) {
            }

        };

        // execute() uses AsyncTask's default serial executor, so a new animation's loop starts
        // only after the previous loop has ended.
        progressTask.execute();
    }

    /**
     * This method is used to process the courses information.
     *
     * @param courses JsonElement of the learning content
     */
    public final void processCourses(JsonElement courses) {

        // Parses the course profile into course objects and clears the study cache before the new
        // course profiles are saved.
        CourseProfileParser courseProfileParser = new CourseProfileParser(courses);
        this.courses = courseProfileParser.parse();
        SmudeDatabase.getInstance(this).clearStudyCache();
        int total = this.courses.size();
        // The counters are reset here because course book results count up against this total.
        totalCourses = this.courses.size();
        completedCourses = 0;


        // Each course is saved and its course book requested; an exception for one course is
        // logged and the loop goes on to the next.
        if (total != 0) {
            for (int i = 0; i < this.courses.size(); i++) {
                try {
                    SmudeDatabase.getInstance(this).saveCourseProfile(this.courses.get(i));
                    String communityId = this.courses.get(i).getFk_communityid();
                    // FeatureFlags picks between the V4 request, which syncs course book settings,
                    // and the older request, which syncs the course book itself.
                    if (FeatureFlags.USE_V4_API) {
                        fetchStudentCourseBookV4(communityId, total);
                    } else {
                        fetchStudentCourseBook(communityId, total);
                    }
                } catch (Exception e) {
                    SMUDEUtils.printStack(e);
                }

            }

            // Sent once all requests are queued; their results arrive later as 104 messages.
            if (handler != null)
                handler.sendEmptyMessage(103);

        } else {
            // An empty course list finishes at once: with both counters at zero, message 104 takes
            // the finished branch.
            if (handler != null) {
                totalCourses = 0;
                completedCourses = 0;
                handler.sendEmptyMessage(104);
            }
        }

    }

    /**
     * No intent arguments are read.
     */
    @Override
    public void extractArguments(Bundle arguments) {

    }

    @Override
    public int getDefaultLayout() {
        // Layout whose view ids getViewReferences looks up.
        return R.layout.activity_loading_course_details;
    }

    @Override
    public void getViewReferences() {
        donutProgress = (DonutProgress) findViewById(R.id.total_course_progress);
        proceedButton = getTextView(R.id.button_proceed);
        CourseBookSync courseBookSync = new CourseBookSync(null, null);
        errorView = (TextView) findViewById(R.id.tv_error);
        mainContent = (RelativeLayout) findViewById(R.id.main_back_content);
    }

    @Override
    public void initViews() {

        // Proceed stays hidden until message 104 sees every course book finished or message 105
        // reports an error.
        proceedButton.setOnClickListener(this);
        proceedButton.setVisibility(View.GONE);
        mainContent.setBackgroundResource(R.drawable.burgur_menu);
        // Push registration starts only when Play Services is available; that check may show a
        // dialog or close this activity.
        startRegistrationService();

        // The quiz messages and contact response do not take part in the loading chain, and the
        // try keeps a failure in them from skipping fetchUserProfile.
        try {
            fetchQuizErrorMessages();

            if (FeatureFlags.SHOW_CONTACT_RESPONSE)
                fetchContactResponse();

        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }

        // Starts the chain: user profile, then program profile, then course profile, then course
        // books.
        fetchUserProfile();
    }

    public final void startRegistrationService() {

        if (isPlayServicesAvailable()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);

        }

    }


    /**
     * Requests quiz error messages for the logged-in user and saves them as one JSON string in
     * preferences. It runs asynchronously and never touches the progress ring.
     */
    public final void fetchQuizErrorMessages() {
        String loginName = SMUDEUtils.getLoginName(SMUDEApp.getInstance());

        Call<JsonElement> customCall = SMUDEApi.getInstance().QuizErrorMessage(loginName);
        if (customCall != null) {
            customCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response != null) {
                        try {
                            Map<String, String> quizErrorMessagesHashMap = new HashMap<>();

                            // A null body throws here and is logged, and the saved messages stay
                            // as they were.
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            Iterator<?> keys = jsonObject.keys();

                            // Copies each top-level key. A value that is not a string, such as a
                            // number or a nested object, makes the cast throw, and nothing is
                            // saved.
                            while (keys.hasNext()) {
                                String key = (String) keys.next();
                                String value = (String) jsonObject.get(key);
                                quizErrorMessagesHashMap.put(key, value);
                            }

                            // Serialised again with Gson, so the saved string is a flat JSON
                            // object mapping strings to strings, e.g. {"k":"v"}.
                            Gson gson = new Gson();
                            String json = gson.toJson(quizErrorMessagesHashMap);
                            SharedPreferencesUtil.savePreferences(LoadingCourseDetailsV2.this, AppConstants.QUIZ_ERROR_MESSAGES, json);

                        } catch (Exception e) {
                            SMUDEUtils.printStack(e);
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // A failed request is only logged.
                    SMUDEUtils.printStack(t);
                }
            });
        }
    }

    /**
     * This method is used to check if the Google play Services is available or not.
     *
     * @return true if the service is available else, it will return false.
     */
    public final boolean isPlayServicesAvailable() {
        // Three outcomes. Success returns true. A recoverable error shows the Play Services dialog
        // with request code 100 and returns false. Any other error closes this activity and
        // returns false.
        PlayServicesAvailability playServicesAvailability = PlayServicesAvailability.getInstance();
        int availability = playServicesAvailability.checkAvailability(this);

        if (availability != ConnectionResult.SUCCESS) {
            if (playServicesAvailability.isUserRecoverableError(availability)) {
                Dialog dialog = playServicesAvailability.getErrorDialog(this, availability, 100);
                dialog.show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }


    /**
     * Fetches the contact response with the Apache HttpClient on a background thread and saves the
     * raw body in preferences under Contact_Response.
     */
    public final void fetchContactResponse() {
        try {
            new AsyncTask<Void, Void, Void>() {
                // Written in the background only for a 200 reply and read in onPostExecute on the
                // main thread.
                public String service_response = null;

                @Override
                public Void doInBackground(Void... params) {
                    try {
                        String ContactResponseApi = unnamed.ApiUrlProvider.getApiBaseUrl() + "v4/Student/ContactResponse";
                        HttpClient httpClient = new DefaultHttpClient();
                        // https through the adapting Scheme constructor (the platform's SSLSocketFactory is no SchemeSocketFactory)
                        httpClient.getConnectionManager().getSchemeRegistry().register(new org.apache.http.conn.scheme.Scheme("https", org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory(), 443));
                        HttpGet httpGet = null;
                        try {
                            httpGet = new HttpGet(ContactResponseApi);

                            HttpResponse response = httpClient.execute(httpGet);

                            StatusLine statusLine = response.getStatusLine();
                            int statusCode = statusLine.getStatusCode();
                            // Only status 200 is accepted, and the whole body is read into memory
                            // as a string.
                            if (statusCode == 200) {
                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                response.getEntity().writeTo(out);
                                service_response = out.toString();
                                out.close();

                            } else {
                                // Any other status closes the body stream and becomes an
                                // IOException carrying the reason phrase, handled like a transport
                                // failure.
                                response.getEntity().getContent().close();
                                throw new IOException(statusLine.getReasonPhrase());
                            }
                        } catch (ClientProtocolException e) {
                            // request failures leave the response unset
                        } catch (IOException e) {
                            // request failures leave the response unset
                        }
                    } catch (Exception ex) {
                        SMUDEUtils.printStack(ex);
                    }
                    return null;
                }

                @Override
                public void onPostExecute(Void result) {
                    try {

                        // Nothing is written when the request failed, so a value saved earlier is
                        // kept.
                        if (service_response != null) {
                            SharedPreferencesUtil.savePreferences(LoadingCourseDetailsV2.this, "Contact_Response", service_response);
                        }
                    } catch (Exception ex) {
                        SMUDEUtils.printStack(ex);
                    }

                }
            }.execute();

        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }

    }

    /**
     * Walks the stored rows, decrypts each image URL with the app API key, and downloads any image
     * not already on disk.
     */
    public final void downloadCourseImages() {
        String file_name;
        Cursor cursor = SmudeDatabase.getInstance(SMUDEApp.getInstance().getApplicationContext()).queryApiKeyRows();
        try {
            ApiKeyDecryptor apiKeyDecryptor = new ApiKeyDecryptor(SMUDEUtils.getApikey());
            try {
                if (CursorUtils.isCursorUsable(cursor)) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String url = apiKeyDecryptor.decrypt(CursorUtils.getString(cursor, EncryptedStrings.COLUMN_IMAGE_URL)); // Image url
                        // The file name is the last path segment, e.g. "x/y/a b.png" gives "a
                        // b.png", and the download URL has its spaces turned into %20, giving
                        // "x/y/a%20b.png".
                        String[] imageStringArray = url.split("/");
                        file_name = imageStringArray[imageStringArray.length - 1];

                        // The file is looked for in an Images folder inside the app's external
                        // files directory; a missing file is downloaded and a present one is
                        // skipped.
                        File file = new File(getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/Images/" + file_name);
                        if (!file.exists()) {
                            Logger.d("SMUDE", "Image File doesn't exists");
                            SMUDEUtils.DownloadAndSaveImage(url.replace(" ", "%20"));

                        }
                        // The cursor moves on only after the row succeeds, so an exception in any
                        // row ends the whole walk.
                        cursor.moveToNext();
                    }
                }
            } catch (Exception ex) {
            } finally {
                // Closed on every path, including a failed decrypt or download.
                CursorUtils.closeCursor(cursor);
            }

        } catch (Exception ex) {
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_proceed:

                //the needsSignin flag is set when loading the profile data failed
                if (!needsSignin) {
                    // The welcome flag is cleared before the notification is shown, so it is
                    // posted once each time the flag is set; Android O and later need the channel
                    // variant.
                    if (ApiConstants.Welcome_Notification_Recieved) {
                        ApiConstants.Welcome_Notification_Recieved = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            showChannelNotification(ApiConstants.WelcomeTitle, ApiConstants.WelcomeBody, ApiConstants.WelcomeMessageID);
                        } else {
                            showNotification(ApiConstants.WelcomeTitle, ApiConstants.WelcomeBody, ApiConstants.WelcomeMessageID);
                        }
                    }
                    // Marks content as downloaded before going home; this write replaces any false
                    // saved by failed course book syncs.
                    SharedPreferencesUtil.savePreferencesBoolean(LoadingCourseDetailsV2.this, AppConstants.PREF_IS_CONTENT_DOWNLOADED, true);
                    Intent intent = new Intent(this, HomeScreenActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, SigninActivityV2.class);
                    startActivity(intent);
                }
                // Both routes finish the loading screen, so it is removed from the back stack.
                finish();
                break;
        }
    }

    /**
     * This method is to fetch course profile data from the server.
     */
    public final void fetchCourseProfile() {
        // Requests the course list for programId, which the program profile step must already have
        // filled.
        final Context context = this;
        String loginName = SMUDEUtils.getLoginName(context);
        Call<JsonElement> jsonElementCall = SMUDEApi.getInstance().getCourseProfile(loginName, programId, "1");
        if (jsonElementCall != null) {
            jsonElementCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // A missing body or an exception in processCourses posts 105, which routes
                    // proceed to sign-in.
                    JsonElement jsonElement = response.body();
                    if (jsonElement != null) {
                        try {
                            processCourses(jsonElement);
                        } catch (Exception e) {
                            SMUDEUtils.printStack(e);
                            if (handler != null)
                                handler.sendEmptyMessage(105);
                        }
                    } else {
                        if (handler != null)
                            handler.sendEmptyMessage(105);
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (handler != null)
                        handler.sendEmptyMessage(105);
                }
            });
        }
    }

    /**
     * This method is used to fetch user profile data from the server.
     */
    public final void fetchUserProfile() {
        final Context context = this;
        String loginName = SMUDEUtils.getLoginName(context);
        Call<UserProfileResponse> jsonElementCall = SMUDEApi.getInstance().getUserProfile(loginName);
        if (jsonElementCall != null) {
            jsonElementCall.enqueue(new Callback<UserProfileResponse>() {
                @Override
                public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
                    UserProfileResponse userProfileResponse = response.body();
                    if (userProfileResponse != null) {
                        try {
                            // Clears the card cache before saving the new user, then downloads
                            // course images, asks for an immediate sync for the static account,
                            // and moves on to the program profile.
                            SmudeDatabase.getInstance(SMUDEApp.getInstance().getApplicationContext()).clearCardCache();
                            SmudeDatabase.getInstance(SMUDEApp.getInstance().getApplicationContext()).saveUserProfile(userProfileResponse.getUser());
                            downloadCourseImages();

                            SMUDEUtils.requestSyncImmediately(account);

                            fetchProgramProfile();

                            // 101 is posted once the program profile request is queued, not when
                            // it finishes.
                            if (handler != null)
                                handler.sendEmptyMessage(101);
                        } catch (Exception ex) {
                            // An exception in any of the steps above posts 105, and the program
                            // profile is not requested if that step had not been reached.
                            if (handler != null)
                                handler.sendEmptyMessage(105);
                        }
                    } else {
                        // With no body, the program profile is still requested while 105 shows the
                        // error, so later steps keep running behind the error text.
                        fetchProgramProfile();

                        if (handler != null)
                            handler.sendEmptyMessage(105);
                    }
                }

                @Override
                public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                    if (handler != null)
                        handler.sendEmptyMessage(105);
                }
            });
        }
    }

    /**
     * This method is used to fetch the program profile data from the server.
     */
    public final void fetchProgramProfile() {
        final Context context = this;
        String loginName = SMUDEUtils.getLoginName(context);
        Call<JsonElement> jsonElementCall = SMUDEApi.getInstance().getProgramProfile(loginName, "1");
        if (jsonElementCall != null) {
            jsonElementCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response != null) {
                        try {
                             // V4 responses go to parseProgramDetails, which posts its own 105 on
                             // failure but does not stop the steps below.
                             if (FeatureFlags.USE_V4_API) {
                                parseProgramDetails(response.body().toString());
                            } else {
                                JSONArray jsonArray = new JSONArray(response.body().toString());
                                // Older format: an array of objects turned into maps. Only the
                                // first element is read, and an empty array throws and posts 105.
                                programInfoList = JSONUtils.jsonToListMap(jsonArray);
                                for (Map.Entry<String, String> entry : programInfoList.get(0).entrySet()) {

                                    // Keys are matched without regard to case. The progress value
                                    // is itself a JSON object string whose own progress field
                                    // holds the number.
                                    if (entry.getKey().equalsIgnoreCase("progress")) {
                                        JSONObject progressObj = new JSONObject(entry.getValue());
                                        // e.g. {"progress":"72.6"} gives courseProgress 73 and
                                        // progressText "72.6".
                                        courseProgress = Math.round(Double.parseDouble(progressObj.getString("progress")));
                                        progressText = progressObj.getString("progress");
                                        SharedPreferencesUtil.savePreferences(LoadingCourseDetailsV2.this, AppConstants.PREF_SELECTED_PROGRESS_VALUE, "" + courseProgress);
                                    } else if (entry.getKey().equalsIgnoreCase(AppConstants.PROGRAM_NAME)) {
                                        programName = entry.getValue();
                                        SharedPreferencesUtil.savePreferences(LoadingCourseDetailsV2.this, AppConstants.PREF_SELECTED_PROGRAM_NAME, programName);
                                    } else if (entry.getKey().equalsIgnoreCase("programid")) {
                                        // The same id is saved as both the current program and the
                                        // selected program.
                                        programId = entry.getValue();
                                        SharedPreferencesUtil.savePreferences(LoadingCourseDetailsV2.this,AppConstants.PREF_CURRENT_PROGRAM_ID, programId);
                                        SharedPreferencesUtil.savePreferences(LoadingCourseDetailsV2.this,AppConstants.PREF_SELECTED_PROGRAM_ID, programId);

                                    }else if(entry.getKey().equalsIgnoreCase("programEnrolledDate")){
                                        String startDate = entry.getValue();
                                        SharedPreferencesUtil.savePreferences(LoadingCourseDetailsV2.this,AppConstants.PREF_PROG_START_DATE, startDate);
                                    }else if (entry.getKey().equalsIgnoreCase("performance")) {
                                        performance = (float) Double.parseDouble(entry.getValue());
                                        SharedPreferencesUtil.savePreferences(LoadingCourseDetailsV2.this, AppConstants.PREF_SELECTED_PERFORMANCE_VALUE, "" + performance);
                                    }
                                }
                            }
                            // The course profile is requested only after programId has been set
                            // above.
                            fetchCourseProfile();

                            if (handler != null)
                                handler.sendEmptyMessage(102);
                        } catch (Exception e) {
                            if (handler != null)
                                handler.sendEmptyMessage(105);
                        }
                    } else {
                        if (handler != null)
                            handler.sendEmptyMessage(105);
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (handler != null)
                        handler.sendEmptyMessage(105);
                }
            });
        }
    }

    /**
     * For V4
     * This method is used to parse the program details and save it in shared preferences.
     * @param programDetails The program details returned in the response.
     */
    public final void parseProgramDetails(String programDetails) {
        try {
            // Only the first array element is used. Each field is optional, and a missing one
            // leaves the field and its preference unchanged; an empty array changes nothing.
            JSONArray jsonArray = new JSONArray(programDetails);
            if (jsonArray.length() > 0) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                if(jsonObject.has("programid")) {
                    programId = jsonObject.getString("programid");
                    SharedPreferencesUtil.savePreferences(this, AppConstants.PREF_CURRENT_PROGRAM_ID, programId);
                    SharedPreferencesUtil.savePreferences(this, AppConstants.PREF_SELECTED_PROGRAM_ID, programId);
                }
                if(jsonObject.has("programName")) {
                    programName = jsonObject.getString("programName");
                    SharedPreferencesUtil.savePreferences(this, AppConstants.PREF_SELECTED_PROGRAM_NAME, programName);
                }
                if(jsonObject.has("programEnrolledDate")) {
                    String startDate = jsonObject.getString("programEnrolledDate");
                    SharedPreferencesUtil.savePreferences(this,AppConstants.PREF_PROG_START_DATE, startDate);
                }
                if(jsonObject.has("progress")) {
                    // Rounded to the nearest whole number before saving, e.g. "49.5" becomes 50.
                    courseProgress = Math.round(Double.parseDouble(jsonObject.getString("progress")));
                    SharedPreferencesUtil.savePreferences(this, AppConstants.PREF_SELECTED_PROGRESS_VALUE, "" + courseProgress);


                }
                if(jsonObject.has("performance")) {
                    performance = (float) Double.parseDouble(jsonObject.getString("performance"));
                    SharedPreferencesUtil.savePreferences(this, AppConstants.PREF_SELECTED_PERFORMANCE_VALUE, "" + performance);
                }
            }
        } catch (Exception e) {
            // A non-numeric progress or performance value lands here; values saved before it are
            // kept.
            if (handler != null)
                handler.sendEmptyMessage(105);
        }
    }

    /**
     * This method is used to fetch the student course book of a course and sync it in the background.
     *
     * @param communityId The community ID
     * @param total       The total number of courses
     */

    public final void fetchStudentCourseBook(String communityId, final int total) {
        // Queues the course book request for one community, and the sync runs on a new thread so
        // the main thread is not blocked.
        String login_name = SMUDEUtils.getLoginName(this);
        Call<JsonElement> jsonElementCall = SMUDEApi.getInstance().getStudentCourseBook(communityId, login_name);
        if (jsonElementCall != null) {
            jsonElementCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, final Response<JsonElement> response) {
                    try {
                        Log.v("response vddd", response.body().toString());
                        // The instance from getInstance is given this activity and the handler for
                        // every course, and its sync calls run on separate threads.
                        final CourseBookSync sync = CourseBookSync.getInstance(LoadingCourseDetailsV2.this);
                        sync.setActivity(LoadingCourseDetailsV2.this);
                        sync.setHandler(handler);
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    sync.syncCourseBook(response.body());
                                    // Every outcome, whether success, out of memory or another
                                    // exception, adds one to completedCourses and posts 104 so the
                                    // ring can still reach 100; failures also mark content as not
                                    // downloaded.
                                    completedCourses++;
                                    if (handler != null)
                                        handler.sendEmptyMessage(104);
                                } catch (OutOfMemoryError error) {
                                    completedCourses++;
                                    if (handler != null)
                                        handler.sendEmptyMessage(104);
                                    SharedPreferencesUtil.savePreferencesBoolean(LoadingCourseDetailsV2.this, AppConstants.PREF_IS_CONTENT_DOWNLOADED, false);
                                } catch (Exception e) {
                                    completedCourses++;
                                    if (handler != null) {
                                        handler.sendEmptyMessage(104);
                                    }
                                    SharedPreferencesUtil.savePreferencesBoolean(LoadingCourseDetailsV2.this, AppConstants.PREF_IS_CONTENT_DOWNLOADED, false);
                                }
                            }
                        }).start();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // A failed request counts as finished too, so one unreachable course book does
                    // not hold back the proceed button.
                    completedCourses++;
                    if (handler != null) {
                        handler.sendEmptyMessage(104);
                    }
                    SharedPreferencesUtil.savePreferencesBoolean(LoadingCourseDetailsV2.this, AppConstants.PREF_IS_CONTENT_DOWNLOADED, false);

                }
            });
        }
    }

    /**
     * For V4
     * This method is used to fetch the student course book of a course and sync it in the background.
     *
     * @param communityId The community ID
     * @param total       The total number of courses
     */
    public final void fetchStudentCourseBookV4(String communityId, final int total) {
        // Same flow as fetchStudentCourseBook, but it calls the V4 endpoint and syncs course book
        // settings.
        String loginName = SMUDEUtils.getLoginName(this);
        Call<JsonElement> jsonElementCall = SMUDEApi.getInstance().getStudentCourseBookV4(communityId, loginName);
        if (jsonElementCall != null) {
            jsonElementCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, final Response<JsonElement> response) {
                    try {
                        Log.e("Response", response.body().toString());
                        final CourseBookSync sync = CourseBookSync.getInstance(LoadingCourseDetailsV2.this);
                        sync.setActivity(LoadingCourseDetailsV2.this);
                        sync.setHandler(handler);
                        new Thread(new Runnable() {
                            public void run() {
                                try {

                                    sync.syncCourseBookSettings(response.body());

                                    // The count goes up before 104 is posted, so the handler
                                    // compares against the new count.
                                    completedCourses++;

                                    if (handler != null)
                                        handler.sendEmptyMessage(104);
                                } catch (OutOfMemoryError error) {
                                    completedCourses++;
                                    if (handler != null)
                                        handler.sendEmptyMessage(104);
                                    SharedPreferencesUtil.savePreferencesBoolean(LoadingCourseDetailsV2.this, AppConstants.PREF_IS_CONTENT_DOWNLOADED, false);
                                } catch (Exception e) {
                                    completedCourses++;
                                    if (handler != null) {
                                        handler.sendEmptyMessage(104);
                                    }
                                    SharedPreferencesUtil.savePreferencesBoolean(LoadingCourseDetailsV2.this, AppConstants.PREF_IS_CONTENT_DOWNLOADED, false);
                                }
                            }
                        }).start();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // Failure handling matches the older endpoint: count it, post 104 and mark
                    // content as not downloaded.
                    completedCourses++;
                    if (handler != null) {
                        handler.sendEmptyMessage(104);
                    }
                    SharedPreferencesUtil.savePreferencesBoolean(LoadingCourseDetailsV2.this, AppConstants.PREF_IS_CONTENT_DOWNLOADED, false);

                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void showChannelNotification(String title, String message, int notify_message_id) {
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed channel id and name; creating a channel that already exists leaves it unchanged,
        // so repeat calls reuse it.
        String channelId = "channel-01";
        String channelName = "Channel Name";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel mChannel = new NotificationChannel(
                channelId, channelName, importance);
        notificationManager.createNotificationChannel(mChannel);

        NotificationBuilder.Builder notifBuilder = new NotificationBuilder.Builder(this);


        // Tapping opens the home screen with the title and message as extras; SINGLE_TOP reuses a
        // home screen that is already on top.
        Intent intent = new Intent(this, HomeScreenActivity.class);
        intent.putExtra("notify_title", title);
        intent.putExtra("notify_message", message);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for this
        // target, so the extras carry the latest title and message.
        PendingIntent pendingIntent = PendingIntent.getActivity(SMUDEApp.getInstance(), 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        notifBuilder.setSmallIcon(R.drawable.push_icon);

        notifBuilder.setChannelId(channelId);
        notifBuilder.setContentTitle(title);
        notifBuilder.setColor(getResources().getColor(R.color.theme_color));
        notifBuilder.setContentText(message);
        notifBuilder.setGroup("group_notification");
        notifBuilder.setGroupSummary(true);
        notifBuilder.setAutoCancel(true);
        notifBuilder.setContentIntent(pendingIntent);
        notifBuilder.setPriority(android.app.Notification.PRIORITY_LOW);
        notifBuilder.setPriority(android.app.Notification.PRIORITY_HIGH);
        // notify_message_id is the notification id; posting the same id again replaces the
        // notification already shown.
        notificationManager.notify(notify_message_id, notifBuilder.build());
    }

    /**
     * Pre-O variant: same content and tap action, but no channel.
     */
    public void showNotification(String title, String message, int notify_message_id) {
        NotificationBuilder.Builder notifBuilder = new NotificationBuilder.Builder(this);


        Intent intent = new Intent(this, HomeScreenActivity.class);
        intent.putExtra("notify_title", title);
        intent.putExtra("notify_message", message);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(SMUDEApp.getInstance(), 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        notifBuilder.setSmallIcon(R.drawable.push_icon);
        notifBuilder.setContentTitle(title);
        notifBuilder.setColor(getResources().getColor(R.color.theme_color));
        notifBuilder.setContentText(message);
        notifBuilder.setGroup("group_notification");
        notifBuilder.setGroupSummary(true);
        notifBuilder.setAutoCancel(true);
        notifBuilder.setContentIntent(pendingIntent);
        notifBuilder.setPriority(android.app.Notification.PRIORITY_LOW);
        notifBuilder.setPriority(android.app.Notification.PRIORITY_HIGH);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notify_message_id, notifBuilder.build());
    }

    /**
     * Registered in onResume and unregistered in onPause, so it receives broadcasts only while
     * this screen is in front.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The action string has to match the sender's broadcast action exactly.
        registerReceiver(broadcastReceiver, new IntentFilter("com.manipalglobal.smu.service.receiver"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume, since unregistering a receiver that
        // is not registered throws.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Back is ignored, so the proceed button is the only way to leave this screen.
     */
    @Override
    public void onBackPressed() {

    }

}
