package com.evdavia.main.utilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.players.PdfPlayer;
import com.evdavia.main.players.ScormPlayer;
import com.google.gson.JsonElement;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AttachmentRepository;
import unnamed.IntentKeys;

public class ContentPlayUtil {
    private String getValue(String key, JSONObject jsonObject) {
        String actualValue = "";
        if (jsonObject.has(key)) {
            try {
                actualValue = jsonObject.isNull(key) ? "" : jsonObject.getString(key);
            } catch (JSONException e) {
            }
        }

        return actualValue;
    }

    private void openScorm(final Context context, String contentFileName, String expectedPackagePath,
                           String learningModuleId, String learningCourseInstanceId, String learningElementId,
                           String learningElementName) {
        String index = contentFileName.substring(0, contentFileName.lastIndexOf('.'));
        String contentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + context.getPackageName() + File.separator + "content" + File.separator + "scorm" + File.separator + index;
        Intent i = new Intent(context, ScormPlayer.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(IntentKeys.contentPathKey, contentPath);
        i.putExtra(IntentKeys.contentPathAltKey, expectedPackagePath);
        i.putExtra(IntentKeys.moduleIdKey, learningModuleId);
        i.putExtra(IntentKeys.ciIdKey, learningCourseInstanceId);
        i.putExtra(IntentKeys.leIdKey, learningElementId);
        i.putExtra(IntentKeys.sectionDisplayNameKey, learningElementName);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public void playContent(final Context context, String contentType, String expectedPackagePath,
                            String contentFileName, String learningModuleId, String learningCourseInstanceId,
                            String learningElementId, String learningElementName, String contentId, String contentTOPICID) {
        final String startDateTimeString = SMUDEUtils.getMysqlTimeStamp();
        SharedPreferencesUtil.savePreferences(context, IntentKeys.startTimeKey, startDateTimeString);


        switch (contentType) {
            case "SCORM Package":
                if (!SMUDEUtils.isNetworkAvailable(context)) {
                    openScorm(context, contentFileName, expectedPackagePath, learningModuleId, learningCourseInstanceId, learningElementId,
                            learningElementName);
                } else {
                    String email = SMUDEUtils.getLoginName(context);
                    final ProgressDialog progressDialog = new ProgressDialog(context);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Fetching Scorm data....");

                    progressDialog.show();
                    Call<JsonElement> scormCall = SMUDEApi.getInstance().fetchScormData(email, learningCourseInstanceId, learningModuleId, learningElementId);
                    if (scormCall != null) {
                        scormCall.enqueue(new Callback<JsonElement>() {
                            @Override
                            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                                if (response != null) {
                                    try {
                                        if (progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        Log.d("scorm data response>>", response.body().toString());
                                        JSONObject json = new JSONObject(response.body().toString());
                                        JSONObject scormObject = new JSONObject();
                                        scormObject.put("score", getValue("score", json));
                                        scormObject.put("minscore", getValue("minscore", json));
                                        scormObject.put("maxscore", getValue("maxscore", json));
                                        scormObject.put("lessonlocation", getValue("lessonlocation", json));
                                        scormObject.put("credit", getValue("credit", json));
                                        scormObject.put("lessonstatus", getValue("lessonstatus", json)); // for adding status from Server to local
                                        scormObject.put("scoreraw", getValue("scoreraw", json));
                                        scormObject.put("exitstatus", getValue("exitstatus", json));
                                        scormObject.put("suspended_data", getValue("suspendeddata", json));
                                        scormObject.put("lessonmode", getValue("lessonmode", json));
                                        scormObject.put("maxtimeallowed", getValue("maxtimeallowed", json));
                                        scormObject.put("timelimitaction", getValue("timelimitaction", json));
                                        scormObject.put("objectiveno", getValue("objectiveno", json));
                                        scormObject.put("localtion", getValue("localtion", json));

                                        Log.d("scormObject from response", String.valueOf(scormObject));
                                        AttachmentRepository.getInstance(context).updateElementDetails(learningElementId, String.valueOf(scormObject));
                                        openScorm(context, contentFileName, expectedPackagePath, learningModuleId, learningCourseInstanceId, learningElementId,
                                                learningElementName);
                                        return;
                                    } catch (Exception e) {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        } else {
                                            openScorm(context, contentFileName, expectedPackagePath, learningModuleId, learningCourseInstanceId, learningElementId,
                                                    learningElementName);
                                            return;
                                        }
                                    }
                                } else {
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();
                                }
                                openScorm(context, contentFileName, expectedPackagePath, learningModuleId, learningCourseInstanceId, learningElementId,
                                        learningElementName);
                            }

                            @Override
                            public void onFailure(Call<JsonElement> call, Throwable t) {
                                SMUDEUtils.printStack(t);
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                openScorm(context, contentFileName, expectedPackagePath, learningModuleId, learningCourseInstanceId, learningElementId,
                                        learningElementName);
                            }
                        });
                    }
                }
                break;
            case "PDF":
                Intent i = new Intent(context, PdfPlayer.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra(IntentKeys.contentPathKey, expectedPackagePath);
                i.putExtra(IntentKeys.moduleIdKey, learningModuleId);
                i.putExtra(IntentKeys.ciIdKey, learningCourseInstanceId);
                i.putExtra(IntentKeys.leIdKey, learningElementId);
                i.putExtra(IntentKeys.sectionDisplayNameKey, learningElementName);
                i.putExtra("ContentID", contentId);
                i.putExtra("topicID", contentTOPICID);
                i.setFlags((IntentKeys.isSubmitted) ? (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK) : Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                break;
        }

    }

}
