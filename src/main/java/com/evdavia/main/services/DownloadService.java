/*
 * Fetches the signed-in user's program profile, then its course list, then each course's study
 * book one at a time, and reports through broadcasts. fetchProgramProfile reads the first program
 * record, saves some values to preferences and keeps the program id in a field for
 * fetchCourseProfile. handleCourseProfile stores the parsed courses and starts the first
 * study-book request. The next course is requested only when message 24 reaches handler, so the
 * courses, courseIndex, completedCount and lastIndex fields carry the chain's state across
 * asynchronous callbacks. The chain ends with a broadcast result of -1, both after the last course
 * and on any failure.
 */
package com.evdavia.main.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseProfileResponse;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.JSONUtils;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.CourseBookSync;
import unnamed.CourseProfileParser;
import unnamed.SmudeDatabase;

/**
 * This {@link IntentService} gets Studybook data with respective Program and
 * Course.
 *
 */
public class DownloadService extends IntentService {
    /**
     * Rows of the program-profile array, one map per program; only the first row is ever read.
     */
    public List<Map<String, String>> programData = new ArrayList<>();
    public String programId = "";
    /**
     * Rounded value of the profile's progress field; for example a progress of "42.6" gives 43,
     * while progress keeps the unrounded text.
     */
    public long downloadId;
    public String progress;
    public float performance;
    public int progressBase = 1;
    public String programName;
    /**
     * lastIndex is the last valid index into courses, and completedCount counts study books that
     * have finished or failed; advanceCourse compares the two.
     */
    public int lastIndex = 0, completedCount = 0;
    public int courseIndex = 0;

    public List<CourseProfileResponse.Course> courses = null;

    /**
     * Construct the instance.
     */
    public DownloadService() {
        super("DownloadService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Only starts the chain; every request below is enqueued, so this returns before any
        // response arrives.
        fetchProgramProfile();
    }

    public final void fetchProgramProfile() {
        String mLoginName = SMUDEUtils.getLoginName(this);
        Call<JsonElement> call = SMUDEApi.getInstance().getProgramProfile(mLoginName, "0");
        // When no call is returned, the method ends without sending any broadcast.
        if (call != null) {
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    try {

                        // A null body or an empty array throws here or at get(0); the catch below
                        // turns any such exception into a -1 broadcast.
                        JSONArray jsonArray = new JSONArray(response.body().toString());
                        programData = JSONUtils.jsonToListMap(jsonArray);
                        Map<String, String> map = programData.get(0);

                        Set<Map.Entry<String, String>> keys = map.entrySet();
                        for (Map.Entry<String, String> entry : keys) {
                            // Keys are matched case-insensitively, and the progress value is
                            // itself JSON object text whose own progress field is read.
                            if (entry.getKey().equalsIgnoreCase("progress")) {
                                JSONObject jsonObject = new JSONObject(entry.getValue());
                                downloadId = Math.round(Double.parseDouble(jsonObject.getString("progress")));
                                progress = jsonObject.getString("progress");
                                SharedPreferencesUtil.savePreferences(SMUDEApp.getInstance(),
                                        AppConstants.PREF_SELECTED_PERFORMANCE_VALUE, progress);
                            } else if (entry.getKey().equalsIgnoreCase(AppConstants.PROGRAM_NAME)) {
                                programName = entry.getValue();
                                SharedPreferencesUtil.savePreferences(SMUDEApp.getInstance(),
                                        AppConstants.PREF_SELECTED_PROGRAM_NAME, programName);
                            } else if (entry.getKey().equalsIgnoreCase("programid")) {
                                programId = entry.getValue();
                            } else if (entry.getKey().equalsIgnoreCase("programEnrolledDate")){
                                String manth = entry.getValue();
                                SharedPreferencesUtil.savePreferences(SMUDEApp.getInstance(),AppConstants.PREF_PROG_START_DATE, manth);
                            }

                            else if (entry.getKey().equalsIgnoreCase("performance")){
                            performance = (float)Double.parseDouble(entry.getValue());
                            }

                        }

                        // Runs only after the loop, so programId holds this record's value, or
                        // stays empty if the record had no programid key.
                        fetchCourseProfile();

                    } catch (Exception ex) {
                        Log.e("SMUDE", ">>>Error :" + ex);
                        broadcastResult(-1);
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    broadcastResult(-1);
                }
            });
        }
    }

    public final void fetchCourseProfile() {
        String mLoginName = SMUDEUtils.getLoginName(this);
        Call<JsonElement> call = SMUDEApi.getInstance().getCourseProfile(mLoginName, programId, "0");
        if (call != null) {
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                    handleCourseProfile(response.body());
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    broadcastResult(-1);
                }
            });
        }
    }


    /**
     * Message code 24 is posted by the failure paths of fetchCourseBook, and this handler is also
     * handed to CourseBookSync; each such message moves the chain on to the next course.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 24) {
                advanceCourse();
            }


        }
    };


    /**
     * Counts one more finished course, then either ends or fetches the next one; with 3 courses
     * lastIndex is 2, so the third completion makes completedCount 3, which is greater than 2, and
     * the end broadcast is sent.
     */
    public void advanceCourse() {
        completedCount++;
        if (completedCount > lastIndex) {

            broadcastResult(-1);
        } else {
            courseIndex++;
            fetchCourseBook(courses.get(courseIndex).getFk_communityid(), 0);
        }
    }


    public final void fetchCourseBook(final String communityId, final int ind) {
        String mLoginName = SMUDEUtils.getLoginName(this);
        Call<JsonElement> call = SMUDEApi.getInstance().getStudentCourseBook(communityId, mLoginName);
        if (call != null) {
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    try {
                        // A test broadcast with 1 goes out for every study-book response before
                        // syncing starts, and the sync object receives this handler.
                        CourseBookSync courseBookSync = CourseBookSync.getInstance(SMUDEApp.getInstance());

                        broadcastTestResult(1);


                        courseBookSync.setHandler(handler);
                        courseBookSync.syncCourseBookWithArrays(response.body());

                    } catch (Exception e) {
                        Log.e("SMUDE", ">>>Error :" + e);
                        // Failures still post message 24, so one failed course does not stop the
                        // remaining ones.
                        handler.sendEmptyMessage(24);
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    handler.sendEmptyMessage(24);
                }
            });
        }
    }

    public final void handleCourseProfile(JsonElement response) {
        courses = new CourseProfileParser(response).getCourses();
        // The study cache is cleared before the count check, so it is emptied even when the
        // profile has no courses.
        SmudeDatabase.getInstance(SMUDEApp.getInstance()).clearStudyCache();

        int courseCnt = courses.size();
        if (courseCnt == 0) {
            broadcastResult(-1);
            return;
        }
        // For example, 4 courses with progressBase 1 give 1 * 100 / 4 = 25.
        int progressCnt = progressBase * 100 / courseCnt;

        lastIndex = courses.size() - 1;

        courseIndex = 0;
        // Always starts from index 0; later courses are reached only through advanceCourse.
        fetchCourseBook(courses.get(courseIndex).getFk_communityid(), courseCnt);
    }


    /**
     * Result -1 is sent both on errors and after the last course is handled.
     */
    public final void broadcastResult(int result) {
        Intent intent = new Intent("com.manipalglobal.smu.service.receiver");
        intent.putExtra("result", result);
        sendBroadcast(intent);
    }

    public final void broadcastTestResult(int courseCount) {
        Intent intent = new Intent("com.manipalglobal.smu.service.test.receiver");
        intent.putExtra("result", courseCount);


        sendBroadcast(intent);
    }
}
