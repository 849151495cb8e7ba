/*
 * Loads the signed-in user's profile, program and course data from the server into the local
 * database and preferences while a donut view shows progress. initViews starts two independent
 * requests. The user-profile request saves the user, downloads missing course images and requests
 * a sync. The program-profile request stores program fields in preferences and then chains to the
 * course-profile request, which saves each course and fetches its course book; each book response
 * is handed to CourseBookSync on a background thread. Any failure sets loadFailed, shows the error
 * text and clears user preferences, so the proceed button leads to sign-in instead of home.
 */
package com.evdavia.main.activities;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseProfileResponse;
import com.evdavia.main.models.UserProfileResponse;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.notifications.fcm.RegistrationIntentService;
import com.evdavia.main.utilities.CursorUtils;
import com.evdavia.main.utilities.JSONUtils;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.gson.JsonElement;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import libs.evdavia.com.activityhandler.BaseActivity;
import libs.evdavia.com.logger.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.CourseBookSync;
import unnamed.CourseProfileParser;
import unnamed.ApiKeyDecryptor;
import unnamed.EncryptedStrings;
import unnamed.GoogleAvailability;
import unnamed.SmudeDatabase;

public class LoadingCourseDetails extends BaseActivity implements View.OnClickListener
{
    /**
     * Static and null unless assigned elsewhere; it is passed as-is to requestSyncImmediately once
     * the user profile has been saved.
     */
    public static Account syncAccount = null;
    /**
     * currentIndex starts at 1, so the first course-book response gives 1*100/n. With 4 courses
     * the responses give 25, 50, 75 and 100. attemptCount caps sync threads at the course count. A
     * sync thread that throws bumps both counters again, so the next response's percentage jumps
     * one extra step.
     */
    public int currentIndex = 1, attemptCount = 0;
    /**
     * Filled from the program-profile array; only the first row's entries are read.
     */
    public List<Map<String, String>> progressRows = new ArrayList<>();
    public float performance = 0f;
    public String programId = "";
    public List<CourseProfileResponse.Course> courses = null;
    /**
     * Program progress rounded to a whole number; progressText keeps the unrounded string.
     */
    public long progressValue;
    public String programName;
    public String progressText;
    public DonutProgress courseProgress;
    /**
     * Decides where onClick sends the user: home screen when false, sign-in screen when true.
     */
    public boolean loadFailed = false;
    /**
     * Does nothing on receipt. It is registered in onResume and unregistered in onPause, and that
     * pairing must stay, because unregisterReceiver throws for a receiver that is not registered.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
        }
    };

    /**
     * Created with no looper argument while the activity is constructed on the main thread, so
     * messages run there and may touch views. Only message 25 is handled: it copies
     * progressPercent into the donut and, at exactly 100, reveals the proceed button. Other
     * message codes are ignored.
     */
    public Handler progressHandler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case 25:
                    courseProgress.setProgress(progressPercent);
                    if (progressPercent == 100)
                    {
                        proceedButton.setVisibility(View.VISIBLE);
                        courseProgress.setProgress(100);
                    }
                    break;
            }

        }
    };

    /**
     * Written by the network callbacks and read by progressHandler on each message 25.
     */
    public int progressPercent = 0;
    public TextView proceedButton;
    public TextView errorText;
    public RelativeLayout backgroundLayout;

    @Override
    public void extractArguments(Bundle args)
    {
    }

    /**
     * Parses the course profile and clears the study cache before saving, so courses from an
     * earlier load are not kept. Each course is saved and its course book requested, with the
     * total count as the progress divisor. With zero courses no book request is made, so the
     * screen completes at once with the proceed button shown. progressPercent stays 0 in that
     * case, which only matters if a message 25 arrives later.
     */
    public final void loadCourses(JsonElement response)
    {
        CourseProfileParser cpParser = new CourseProfileParser(response);
        courses = cpParser.getCourses();
        SmudeDatabase.getInstance(LoadingCourseDetails.this).clearStudyCache();
        final int numberOfCourses = courses.size();

        if (numberOfCourses != 0)
        {
            for (int index = 0; index < courses.size(); index++)
            {
                SmudeDatabase.getInstance(LoadingCourseDetails.this).saveCourseProfile(courses.get(index));
                loadCourseBook(courses.get(index).getFk_communityid(), numberOfCourses);
            }
        }
        else
        {
            proceedButton.setVisibility(View.VISIBLE);
            courseProgress.setProgress(100);
        }
    }

    /**
     * Fetches one course's book asynchronously. numberOfCourses is the divisor for
     * progressPercent. If the API returns no call, this course is skipped and sends no progress
     * update.
     */
    public final void loadCourseBook(String communitId, final int numberOfCourses)
    {
        String loginName = SMUDEUtils.getLoginName(LoadingCourseDetails.this);
        Call<JsonElement> call = SMUDEApi.getInstance().getStudentCourseBook(communitId, loginName);

        if (call != null)
        {
            call.enqueue(new Callback<JsonElement>()
            {

                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response)
                {
                    try
                    {
                        Log.v("response of book", "" + response);
                        final CourseBookSync courseBookSync = CourseBookSync.getInstance(LoadingCourseDetails.this);
                        courseBookSync.setActivity(LoadingCourseDetails.this);
                        courseBookSync.setHandler(progressHandler);
                        // Computed before the cap check. For example, with 3 courses and
                        // currentIndex 2 this gives 200/3 = 66 by integer division.
                        progressPercent = (currentIndex * 100) / numberOfCourses;

                        // Responses beyond the course count start no sync thread, though they have
                        // already set progressPercent.
                        if (attemptCount < numberOfCourses)
                        {
                            attemptCount = attemptCount + 1;
                            currentIndex = currentIndex + 1;
                            // The book body is synced off the main thread. CourseBookSync has
                            // already been given this activity and progressHandler.
                            Thread thr = new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        courseBookSync.syncCourseBook(response.body());
                                    }
                                    catch (OutOfMemoryError e)
                                    {
                                        // OutOfMemoryError is an Error, not an Exception, so it
                                        // needs its own catch. Both paths advance the counters and
                                        // post message 25 so the donut shows the latest
                                        // progressPercent.
                                        attemptCount = attemptCount + 1;
                                        currentIndex = currentIndex + 1;
                                        progressHandler.sendEmptyMessage(25);
                                    }
                                    catch (Exception e)
                                    {
                                        attemptCount = attemptCount + 1;
                                        currentIndex = currentIndex + 1;
                                        progressHandler.sendEmptyMessage(25);
                                    }
                                }
                            });
                            thr.start();
                        }

                    }
                    catch (Exception e)
                    {
                    }
                }

                // A failed book download forces progress to 100 and posts message 25, which
                // reveals the proceed button. loadFailed is left unchanged, so proceeding still
                // goes to the home screen.
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t)
                {
                    //stay in the same screen;
                    progressPercent = 100;
                    progressHandler.sendEmptyMessage(25);
                }
            });
        }
    }

    /**
     * A non-zero availability code counts as unavailable. A resolvable code shows the library's
     * error dialog with request code 100; any other code finishes this activity. Both cases return
     * false, so no registration service is started.
     */
    public final boolean checkPlayServices()
    {
        GoogleAvailability apiAvailability = GoogleAvailability.getInstance();
        int resultCode = apiAvailability.getAvailabilityCode(this);
        if (resultCode != 0)
        {
            if (apiAvailability.isResolvableError(resultCode))
            {
                apiAvailability.getErrorDialog(this, resultCode, 100).show();

            }
            else
            {
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Relies on programId having been set by requestProgramProfile, which calls this only after it
     * has parsed the program rows. A null body, or any exception thrown by loadCourses, takes the
     * failure path.
     */
    public final void requestCourseProfile()
    {
        String loginName = SMUDEUtils.getLoginName(LoadingCourseDetails.this);
        Call<JsonElement> call = SMUDEApi.getInstance().getCourseProfile(loginName, programId, "1");

        if (call != null)
        {
            call.enqueue(new Callback<JsonElement>()
            {

                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response)
                {
                    JsonElement resp = response.body();
                    try
                    {
                        if (resp != null)
                        {
                            loadCourses(resp);
                        }
                        else
                        {
                            // Setting loadFailed sends proceed to the sign-in screen, and clearing
                            // preferences drops the stored user data to match.
                            loadFailed = true;
                            courseProgress.setVisibility(View.GONE);
                            errorText.setVisibility(View.VISIBLE);
                            proceedButton.setVisibility(View.VISIBLE);
                            SharedPreferencesUtil.clearUserPreferences(SMUDEApp.getInstance());
                        }
                    }
                    catch (Exception e)
                    {
                        loadFailed = true;
                        courseProgress.setVisibility(View.GONE);
                        errorText.setVisibility(View.VISIBLE);
                        proceedButton.setVisibility(View.VISIBLE);
                        SharedPreferencesUtil.clearUserPreferences(SMUDEApp.getInstance());
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t)
                {
                    loadFailed = true;
                    courseProgress.setVisibility(View.GONE);
                    // Only the transport-failure path replaces the error text with the server-down
                    // message. The other failure paths show whatever text the layout holds.
                    errorText.setText(getString(R.string.error_server_down_toast));
                    errorText.setVisibility(View.VISIBLE);
                    proceedButton.setVisibility(View.VISIBLE);
                    SharedPreferencesUtil.clearUserPreferences(SMUDEApp.getInstance());
                }
            });
        }
    }

    /**
     * Runs in parallel with the program-profile chain, and its outcome does not gate the donut
     * progress. On success it clears the card cache, saves the user, then downloads course images
     * and requests a sync. A null body shows the error and clears preferences but leaves
     * loadFailed unchanged, unlike the catch and onFailure paths.
     */
    public final void requestUserProfile()
    {
        String loginName = SMUDEUtils.getLoginName(this);
        Call<UserProfileResponse> call = SMUDEApi.getInstance().getUserProfile(loginName);
        if (call != null)
        {
            call.enqueue(new Callback<UserProfileResponse>()
            {
                @Override
                public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response)
                {
                    UserProfileResponse resp = response.body();
                    try
                    {
                        if (resp != null)
                        {
                            SmudeDatabase.getInstance(SMUDEApp.getInstance().getApplicationContext()).clearCardCache();
                            SmudeDatabase.getInstance(SMUDEApp.getInstance().getApplicationContext()).saveUserProfile(resp.getUser());

                            downloadCourseImages();
                            SMUDEUtils.requestSyncImmediately(syncAccount);
                        }
                        else
                        {
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText("Something went wrong, please contact coordinator");
                            courseProgress.setVisibility(View.GONE);
                            proceedButton.setVisibility(View.VISIBLE);
                            SharedPreferencesUtil.clearUserPreferences(SMUDEApp.getInstance());
                        }
                    }
                    catch (Exception e)
                    {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("Something went wrong, please contact coordinator");
                        courseProgress.setVisibility(View.GONE);
                        loadFailed = true;
                        proceedButton.setVisibility(View.VISIBLE);
                        SharedPreferencesUtil.clearUserPreferences(SMUDEApp.getInstance());
                    }
                }

                @Override
                public void onFailure(Call<UserProfileResponse> call, Throwable t)
                {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(getString(R.string.error_server_down_toast));
                    courseProgress.setVisibility(View.GONE);
                    loadFailed = true;
                    proceedButton.setVisibility(View.VISIBLE);
                    SharedPreferencesUtil.clearUserPreferences(SMUDEApp.getInstance());
                }
            });
        }
    }

    /**
     * Converts the body to a string and parses it as a JSON array. Keys in the first row are
     * matched case-insensitively, and each recognised key is copied to a field and to preferences.
     * The "progress" entry is itself a JSON string with a "progress" field. For example, "72.6"
     * gives progressValue 73 and progressText "72.6". An empty array, bad JSON or a non-numeric
     * value throws and takes the failure path.
     */
    public final void requestProgramProfile()
    {
        String loginName = SMUDEUtils.getLoginName(this);
        Call<JsonElement> call = SMUDEApi.getInstance().getProgramProfile(loginName, "1");
        if (call != null)
        {
            call.enqueue(new Callback<JsonElement>()
            {

                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response)
                {
                    String value;
                    if (response != null)
                    {
                        try
                        {
                            JSONArray jRes = new JSONArray(String.valueOf(response.body()));
                            progressRows = JSONUtils.jsonToListMap(jRes);
                            for (Map.Entry<String, String> entry : progressRows.get(0).entrySet())
                            {
                                if (entry.getKey().equalsIgnoreCase("progress"))
                                {
                                    JSONObject object = new JSONObject(entry.getValue());
                                    progressValue = Math.round(Double.parseDouble(object.getString("progress")));
                                    progressText = object.getString("progress");
                                    SharedPreferencesUtil.savePreferences(LoadingCourseDetails.this, AppConstants.PREF_SELECTED_PROGRESS_VALUE, progressValue + "");
                                }
                                else if (entry.getKey().equalsIgnoreCase(AppConstants.PROGRAM_NAME))
                                {
                                    programName = entry.getValue();
                                    SharedPreferencesUtil.savePreferences(LoadingCourseDetails.this, AppConstants.PREF_SELECTED_PROGRAM_NAME, programName);
                                }
                                else if (entry.getKey().equalsIgnoreCase("programid"))
                                {
                                    // Stored under two preference keys, as the current and the
                                    // selected program.
                                    programId = entry.getValue();
                                    SharedPreferencesUtil.savePreferences(LoadingCourseDetails.this, AppConstants.PREF_CURRENT_PROGRAM_ID, programId);
                                    SharedPreferencesUtil.savePreferences(LoadingCourseDetails.this, AppConstants.PREF_SELECTED_PROGRAM_ID, programId);
                                }
                                else if (entry.getKey().equalsIgnoreCase("programEnrolledDate"))
                                {
                                    value = entry.getValue();
                                    SharedPreferencesUtil.savePreferences(LoadingCourseDetails.this, AppConstants.PREF_PROG_START_DATE, value);
                                }
                                else if (entry.getKey().equalsIgnoreCase("performance"))
                                {
                                    performance = (float) Double.parseDouble(entry.getValue());
                                    SharedPreferencesUtil.savePreferences(LoadingCourseDetails.this, AppConstants.PREF_SELECTED_PERFORMANCE_VALUE, performance + "");
                                }
                            }

                            // Chained after the loop so programId holds this response's value. If
                            // no "programid" key is present, the course profile is requested with
                            // the earlier value, initially "".
                            requestCourseProfile();
                        }
                        catch (Exception e)
                        {
                            loadFailed = true;
                            courseProgress.setVisibility(View.GONE);
                            errorText.setVisibility(View.VISIBLE);
                            proceedButton.setVisibility(View.VISIBLE);
                            SharedPreferencesUtil.clearUserPreferences(SMUDEApp.getInstance());
                        }
                    }
                    else
                    {
                        loadFailed = true;
                        courseProgress.setVisibility(View.GONE);
                        errorText.setVisibility(View.VISIBLE);
                        proceedButton.setVisibility(View.VISIBLE);
                        SharedPreferencesUtil.clearUserPreferences(SMUDEApp.getInstance());
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t)
                {
                    loadFailed = true;
                    courseProgress.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);
                    proceedButton.setVisibility(View.VISIBLE);
                    SharedPreferencesUtil.clearUserPreferences(SMUDEApp.getInstance());
                }
            });
        }
    }

    @Override
    public int getDefaultLayout()
    {
        return R.layout.activity_loading_course_details;
    }

    @Override
    public void getViewReferences()
    {
        courseProgress = (DonutProgress) findViewById(R.id.total_course_progress);
        proceedButton = getTextView(R.id.button_proceed);
        // The new instance is not kept; only the constructor call itself takes effect.
        new CourseBookSync(null, null);
        errorText = (TextView) findViewById(R.id.tv_error);
        backgroundLayout = (RelativeLayout) findViewById(R.id.main_back_content);
    }

    public void loadProgramProfile()
    {
        requestProgramProfile();
    }

    /**
     * Reads the API-key rows from the database and decrypts each row's image-URL column with the
     * app's API key. The file name is the last "/" segment of that URL. A download is requested
     * only when that file is absent from the Images folder. For example, ".../img/a b.png" is
     * checked as "a b.png" and requested with "a%20b.png". All exceptions are swallowed, so one
     * bad row stops the remaining rows without telling the user.
     */
    public final void downloadCourseImages()
    {
        SmudeDatabase dbService = SmudeDatabase.getInstance(SMUDEApp.getInstance().getApplicationContext());
        Cursor cursor = dbService.queryApiKeyRows();
        try
        {
            ApiKeyDecryptor decryptor = new ApiKeyDecryptor(SMUDEUtils.getApikey());

            try
            {
                if (CursorUtils.isCursorUsable(cursor))
                {
                    cursor.moveToFirst();
                    String imgPath = "";
                    String ImgUrl = "";
                    while (!cursor.isAfterLast())
                    {
                        imgPath = CursorUtils.getString(cursor, EncryptedStrings.IMAGE_URL_COLUMN);
                        ImgUrl = decryptor.decrypt(imgPath);
                        String iPath = ImgUrl;
                        String[] Paarts = iPath.split("/");
                        String imgfileName = Paarts[Paarts.length - 1];

                        // The download-cache directory's path string is passed as the type
                        // argument to getExternalFilesDir, and "/Images/" plus the file name is
                        // appended to the result.
                        File directory = new File(getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/Images/" + imgfileName);
                        if (!directory.exists())
                        {
                            Logger.d("SMUDE", "Image File doesn't exists");
                            SMUDEUtils.DownloadAndSaveImage(ImgUrl.replace(" ", "%20"));
                        }
                        // Without this advance the loop never reaches isAfterLast.
                        cursor.moveToNext();
                    }
                }
            }
            catch (Exception e)
            {
            }
            finally
            {
                // Runs on success and on any exception, so the cursor is closed either way.
                CursorUtils.closeCursor(cursor);
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Both requests are only enqueued here. Their Retrofit callbacks are posted to the main thread
     * and run after this method returns, so hiding the proceed button after enqueueing cannot
     * override a callback that shows it.
     */
    @Override
    public void initViews()
    {
        requestUserProfile();
        loadProgramProfile();
        proceedButton.setOnClickListener(this);
        proceedButton.setVisibility(View.GONE);
        backgroundLayout.setBackgroundResource(R.drawable.burgur_menu);
    }

    /**
     * Starts the FCM registration service only when checkPlayServices reports availability.
     */
    public final void startRegistrationService()
    {
        if (checkPlayServices())
        {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    /**
     * Left empty so the back key cannot leave this screen while loading is in progress.
     */
    @Override
    public void onBackPressed()
    {
    }

    /**
     * On success this starts registration, records that content has been downloaded and opens
     * home; after a failure it opens sign-in. It finishes in both cases so this screen is not kept
     * on the back stack.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.button_proceed)
        {
            Intent intent;
            if (!loadFailed)
            {
                startRegistrationService();
                SharedPreferencesUtil.savePreferencesBoolean(LoadingCourseDetails.this, AppConstants.PREF_IS_CONTENT_DOWNLOADED, true);
                intent = new Intent(LoadingCourseDetails.this, HomeScreenActivity.class);
            }
            else
                intent = new Intent(LoadingCourseDetails.this, SigninActivityV2.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onPause()
    {
        super.onPause();
        unregisterReceiver(receiver);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        registerReceiver(receiver, new IntentFilter("com.manipalglobal.smu.service.receiver"));
    }
}
