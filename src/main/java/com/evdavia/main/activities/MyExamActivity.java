/*
 * Lists the signed-in user's evaluation exams that are open now and still have attempts left, and
 * lets the user filter them by section. The work runs as a chain of requests: fetchExamDetails,
 * then parseExams, then submitGradableExams, then fetchExamLastResponse, then applyExamResponses,
 * which binds the list. The progress dialog shown at the start of that chain is closed wherever
 * the chain ends, whether on success, error, empty result or destroy. sectionNames, filled while
 * responses are applied, drives both the popup menu and filterExamsBySection.
 */
package com.evdavia.main.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.MyExamData;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import libs.evdavia.com.activityhandler.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiKeyDecryptor;
import unnamed.ApiRequest;
import unnamed.ApiUrlProvider;
import unnamed.ExamListAdapter;
import unnamed.FeatureFlags;
import unnamed.PostStringRequest;
import unnamed.RequestAuthException;
import unnamed.RequestError;
import unnamed.RequestRetryPolicy;
import unnamed.ResponseCallbacks;

public class MyExamActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener{
    /**
     * Every bind first checks this view for null, so a missing view skips display instead of
     * throwing.
     */
    public RecyclerView examList;
    /**
     * Starts as an empty list in initViews and later becomes the same list object as
     * filteredExams. It is the source list for section filtering, so filtering before the second
     * response arrives shows nothing.
     */
    public ArrayList<MyExamData> exams;
    /**
     * Re-created on each parseExams call, so a repeated response replaces the earlier exams
     * instead of adding to them. applyExamResponses replaces its entries in place with merged
     * copies.
     */
    public ArrayList<MyExamData> filteredExams;
    public ProgressDialog progressDialog;
    public ImageView backButton;
    public Button filterButton;
    /**
     * Maps a menu item id to a section title. Key 0 is always "All Sections", and keys 1 to
     * sectionCounter are section names in the order they were first seen. The popup reads keys 0
     * to size-1, so the keys must stay consecutive.
     */
    public HashMap<Integer,String> sectionNames;
    /**
     * The last key handed out in sectionNames. It grows by one for each new section name and is
     * never reset here.
     */
    public int sectionCounter = 0;

    @Override
    public void extractArguments(Bundle args) {

    }

    @Override
    public int getDefaultLayout(){
        return R.layout.activity_my_exam;
    }

    /**
     * initViews configures progressDialog and attaches listeners to both buttons, so it depends on
     * this method having run first.
     */
    @Override
    public void getViewReferences() {
        progressDialog = new ProgressDialog(MyExamActivity.this);
        examList = (RecyclerView) findViewById(R.id.examList);
        backButton = (ImageView) findViewById(R.id.back);
        filterButton = (Button) findViewById(R.id.filterBtn);
    }

    @Override
    public void initViews() {
        exams = new ArrayList<>();
        // "All Sections" is put in before any fetch, so it is always the first popup item and
        // resets the filter.
        sectionNames = new HashMap<>();
        sectionNames.put(0,"All Sections");
        progressDialog.setMessage(getString(R.string.loading_text));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Starts the request chain and shows the loading dialog. The list stays empty until
        // applyExamResponses binds it.
        fetchExamDetails();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyExamActivity.this.finish();
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The click is reported as an event only while the tracking flag is on. The menu
                // opens either way.
                if (FeatureFlags.trackEvents)
                    SMUDEUtils.myEventForFooterAndBurgerMenuItems(MyExamActivity.this,ApiConstants.EVENT_NAME_MYEXAM,"myExamFilterClickAction");
                // Each item's id and order both equal its sectionNames key, so key i appears at
                // position i in the menu.
                PopupMenu popup = new PopupMenu(MyExamActivity.this, view);
                popup.setOnMenuItemClickListener(MyExamActivity.this);

                // Looks titles up by key. A gap in the keys would give a null title and leave out
                // the highest key.
                for( int i = 0; i < sectionNames.size(); i++){
                    popup.getMenu().add(Menu.NONE, i, i, sectionNames.get(i));

                }
                popup.show();
            }
        });
    }

    public final void parseExams(String response){
        try{

            filteredExams = new ArrayList<>();

            // Expects an object shaped like {"EvdaVia":{"data":[...]}}. A missing key throws
            // JSONException, which leads to the error snackbar below. A NumberFormatException from
            // parseInt is not caught here and reaches the catch in fetchExamDetails' listener
            // instead.
            JSONObject responseJsonObject = new JSONObject(response);
            JSONObject temp = responseJsonObject.getJSONObject("EvdaVia");
            JSONArray data = temp.getJSONArray("data");

            Gson gson = new Gson();
            for( int index = 0 ; index < data.length(); index++){
                MyExamData exam = new MyExamData();
                exam = gson.fromJson(data.getJSONObject(index).toString(),MyExamData.class);

                // "Now" is read again for each exam, so every window is checked against the
                // current moment.
                Calendar today = Calendar.getInstance();

                // The two section dates and the exam start and cut-off dates bound the windows.
                // Because before and after are strict, a bound equal to now excludes the exam.
                Calendar endDate = SMUDEUtils.getCaledarFromDateString(exam.getSectionenddate());
                Calendar startDate = SMUDEUtils.getCaledarFromDateString(exam.getSectionstartdate());
                Calendar examStartDate = SMUDEUtils.getCaledarFromDateString(exam.getStartDate());
                Calendar examCutOffDate = SMUDEUtils.getCaledarFromDateString(exam.getCutOffDate());

                // Use the larger of the exam's and the person's max attempts
                if (exam.getMaxattempts() >= Integer.parseInt(exam.getPersonmaxattempts())){
                    exam.setMaxattempts(exam.getMaxattempts());
                }else{
                    // For example, maxattempts 2 with personmaxattempts "5" becomes 5, while 4
                    // with "3" stays 4.
                    exam.setMaxattempts(Integer.parseInt(exam.getPersonmaxattempts()));
                }

                // keep evaluations with attempts left whose section and exam windows are open now
                if( Integer.parseInt(exam.getUserattempts()) < exam.getMaxattempts()
                        && startDate.before((today))
                        && endDate.after(today)
                        && examStartDate.before(today)
                        && examCutOffDate.after(today)
                        && exam.getAssessmentType().equalsIgnoreCase("Evaluation"))
                {


                    // For example, userattempts "1" with max 3, both windows spanning now and type
                    // "evaluation" is kept, because the type test ignores case. With userattempts
                    // "3" the same exam is dropped.
                    filteredExams.add(exam);
                }



            }

            // Runs even when nothing was kept; submitGradableExams handles the empty case.
            submitGradableExams(filteredExams);


        }catch (JSONException e){
            SMUDEUtils.printStack(e);
            // Closes the dialog because the chain ends here and the second request is never made.
            dismissProgress();
            SMUDEUtils.showSnackbar(MyExamActivity.this.getRootView(), "Error!!",
                    getString(R.string.error_server_down_toast) );
        }
    }

    /**
     * Does nothing when the dialog is missing or already closed, so every error path, the empty
     * path and onDestroy can call it without checking first.
     */
    public final void dismissProgress() {
        if( progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void submitGradableExams(ArrayList<MyExamData> allExams){

        // For example, exams with ids 12 and 40 give the text "[12,40]", which is sent as the
        // examids value.
        JSONArray examListForReponse = new JSONArray();

        for( int index = 0 ; index < allExams.size(); index ++) {
            examListForReponse.put(allExams.get(index).getExamId());
        }


        if( examListForReponse.length() > 0 ){

            fetchExamLastResponse(examListForReponse.toString());



        }else {
            // The chain ends without binding an adapter, so the list stays empty under the toast.
            dismissProgress();
            Toast.makeText(MyExamActivity.this, "No Gradable quiz available !!", Toast.LENGTH_LONG).show();
        }
    }

    // Fields set on the first argument win over those of the second
    public final MyExamData mergeExamData(MyExamData newData, MyExamData oldData){
        // A null String or an int of 0 counts as unset, so a real 0 in newData falls back to
        // oldData. applyExamResponses passes the filtered exam as newData, so response entries
        // only fill its gaps. For example, a null score and a response score "8" merge to "8".
        MyExamData mergedData = new MyExamData();

        mergedData.setSectionName(newData.getSectionName() != null ? newData.getSectionName() : oldData.getSectionName());
        mergedData.setFk_courseinstanceid(newData.getFk_courseinstanceid() != 0 ? newData.getFk_courseinstanceid() : oldData.getFk_courseinstanceid());
        mergedData.setExamTitle(newData.getExamTitle() != null ? newData.getExamTitle() : oldData.getExamTitle());
        mergedData.setStartDate(newData.getStartDate() != null ? newData.getStartDate() : oldData.getStartDate());
        mergedData.setDueDate(newData.getDueDate() != null ? newData.getDueDate() : oldData.getDueDate());
        mergedData.setCutOffDate(newData.getCutOffDate() != null ? newData.getCutOffDate() : oldData.getCutOffDate());
        mergedData.setLastAttempted(newData.getLastAttempted() != null ? newData.getLastAttempted() : oldData.getLastAttempted());
        mergedData.setScore(newData.getScore() != null ? newData.getScore(): oldData.getScore());
        mergedData.setMaxScore(newData.getMaxScore() != null ? newData.getMaxScore() : oldData.getMaxScore());
        mergedData.setLastScored(newData.getLastScored() != null ? newData.getLastScored() : oldData.getLastScored());
        mergedData.setScorePercentage(newData.getScorePercentage() != null ? newData.getScorePercentage() : oldData.getScorePercentage());
        mergedData.setUserattempts(newData.getUserattempts() != null ? newData.getUserattempts() : oldData.getUserattempts());
        mergedData.setMaxattempts(newData.getMaxattempts() != 0 ? newData.getMaxattempts() : oldData.getMaxattempts());
        mergedData.setAssessmentType(newData.getAssessmentType() != null ? newData.getAssessmentType() : oldData.getAssessmentType());
        mergedData.setExamId(newData.getExamId() != 0 ? newData.getExamId() : oldData.getExamId());
        mergedData.setExamResponseStatus(newData.getExamResponseStatus() != null ? newData.getExamResponseStatus() : oldData.getExamResponseStatus());
        mergedData.setQuestionPaperType(newData.getQuestionPaperType() != null ? newData.getQuestionPaperType() : oldData.getQuestionPaperType());
        mergedData.setQuestionPaperTypeId(newData.getQuestionPaperTypeId() != 0 ? newData.getQuestionPaperTypeId() : oldData.getQuestionPaperTypeId());
        mergedData.setAttemptnumber(newData.getAttemptnumber() != null ? newData.getAttemptnumber() : oldData.getAttemptnumber());
        mergedData.setExamresponseid(newData.getExamresponseid() != null ? newData.getExamresponseid() : oldData.getExamresponseid());
        mergedData.setExamscore(newData.getExamscore() != null ? newData.getExamscore() : oldData.getExamscore());
        mergedData.setPersonexamid(newData.getPersonexamid() != 0 ? newData.getPersonexamid() : oldData.getPersonexamid());
        mergedData.setResponsestatus(newData.getResponsestatus() != null ?newData.getResponsestatus(): oldData.getResponsestatus());
        mergedData.setStatus(newData.getStatus() != null ? newData.getStatus() : oldData.getStatus());
        mergedData.setSubmissiondatetime(newData.getSubmissiondatetime() != null ? newData.getSubmissiondatetime() : oldData.getSubmissiondatetime());


        // Fields not copied above, such as the section dates and personmaxattempts, keep whatever
        // a new MyExamData holds, not the values from either input.
        return mergedData;

    }

    public final void applyExamResponses( String responses){
        try {
            // align the response key with the model's examId field
            responses = responses.replace("\"examid\"","\"examId\"");

            // Unlike the first response, this one must be a top-level JSON array.
            JSONArray data = new JSONArray(responses);


            Gson gson = new Gson();
            // For each kept exam, entries are parsed one by one until a matching examId is found.
            // The first match wins, and an exam with no match stays unmerged.
            for (int i = 0 ; i < filteredExams.size(); i++ ){
                MyExamData exam = filteredExams.get(i);

                for ( int j = 0; j< data.length(); j++){

                    MyExamData exam2 = gson.fromJson(data.get(j).toString(),MyExamData.class);

                    if( exam2.getExamId() == exam.getExamId()){
                        MyExamData mergedExam = mergeExamData(exam,exam2);
                        filteredExams.set(i,mergedExam);
                        break;
                    }
                }

                // Checks the name on the exam as it was before merging. Names are collected in
                // first-seen order, so sections A, B, A give keys 1:A and 2:B.
                if( !sectionNames.containsValue(exam.getSectionName())){
                    sectionCounter++;
                    sectionNames.put(sectionCounter,exam.getSectionName());
                }

            }

            // exams and filteredExams are now the same list, so the sort below reorders both.
            exams = filteredExams;

            // List sort
            try {
                // Sorts by the raw startDate text in descending order, ignoring case. This follows
                // date order only when the text sorts the same way as the date, as year-first
                // formats do.
                Collections.sort( exams, new Comparator<MyExamData>() {
                    @Override
                    public int compare(MyExamData o1, MyExamData o2) {
                        return o2.getStartDate().compareToIgnoreCase(o1.getStartDate());
                    }
                });
            } catch (Exception e) {
                // Any exception from the comparison, such as a null startDate, is only logged, and
                // the list is shown in whatever order it then has.
                SMUDEUtils.printStack( e );
            }

            // A new layout manager is made for every bind, so none is reused.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            if( examList != null) {
                examList.setLayoutManager(layoutManager);
                ExamListAdapter adapter = new ExamListAdapter(this,exams);
                examList.setAdapter(adapter);
            }

        } catch (JSONException e) {
            SMUDEUtils.printStack( e );
        }

    }

    /**
     * Posts loginname and the examids text, encrypted by the decryptor, and decrypts the reply
     * before inspecting it. The reply is then sent to applyExamResponses or to the error snackbar.
     */
    public final void fetchExamLastResponse(final String examIds){
        try {
            try {
                // A failure to clear the cache is only logged; the request still goes out.
                SMUDEUtils.clearVolleyCacheInstance();
            } catch ( Exception e) {
                SMUDEUtils.printStack( e );
            }
            String loginName = SMUDEUtils.getLoginName(this);
            String url = ApiUrlProvider.getBaseUrl() + "/v4/LearningActivity/getExamLastResponse";

            JSONObject requestJson = new JSONObject();
            requestJson.put("loginname", loginName);
            requestJson.put("examids", examIds);
            final String requestBody = requestJson.toString();
            final ApiKeyDecryptor decryptor = new ApiKeyDecryptor(SMUDEUtils.getApikey());
            ApiRequest<String> apiRequest = new PostStringRequest(1, url,new ResponseCallbacks.ResponseListener<String>() {
                @Override
                public void onResponse(String response) {
                    try{
                        String result = decryptor.decrypt(response);

                        Log.e("Response", "onSuccess: " + result);



                        // On invalid_grant it refreshes the token and repeats the call with the
                        // same ids, or logs out if the refresh fails. The checks below still run:
                        // a result with "invalid_grant" but no "error" also reaches
                        // applyExamResponses.
                        if (result.contains("invalid_grant")) {
                            boolean success = SMUDEUtils.updateToken();
                            if (success) {
                                fetchExamLastResponse(examIds);
                            } else {
                                SMUDEUtils.logout(MyExamActivity.this);
                            }
                        }
                        // Tests for the substring anywhere in the decrypted text, so the word
                        // "error" inside any data value also takes the error path.
                        if (!result.contains("error")) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            applyExamResponses(result);

                        } else if (!result.contains("invalid_grant")) {
                            dismissProgress();
                            SMUDEUtils.showSnackbar(MyExamActivity.this.getRootView(), "Error!!",
                                    getString(R.string.error_server_down_toast) );
                        }

                    } catch (Exception e){
                        Log.e("MyExamActivity","Error :: "+e);
                        progressDialog.dismiss();
                        SMUDEUtils.showSnackbar(MyExamActivity.this.getRootView(), "Error!!",
                                getString(R.string.error_server_down_toast) );
                    }

                }

            }, new ResponseCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    Log.e("Error", "onErrorResponse: " + error);
                    // Stops here if the activity is gone, so no dialog or snackbar touches a
                    // destroyed window.
                    if( isDestroyed()){
                        return;
                    }
                    dismissProgress();
                    SMUDEUtils.showSnackbar(MyExamActivity.this.getRootView(), "Error!!",
                            getString(R.string.error_server_down_toast) );
                }
            }) {
                @Override
                public byte[] getBody() throws RequestAuthException {
                    try {
                        String body = decryptor.encrypt(requestBody);
                        return body == null ? null : body.getBytes("utf-8");
                    } catch (Exception uee) {
                        return null;
                    }
                }

                @Override
                public Map<String, String> getHeaders() throws RequestAuthException {
                    final Map<String, String> headers = new HashMap<>();
                    headers.put(ApiConstants.CLIENTID, ApiConstants.CLIENTID_VAL);
                    headers.put(ApiConstants.INSTANCE_NAME, SMUDEUtils.getInstanceName());
                    headers.put(ApiConstants.APIKEY, ApiConstants.APIKEY_VAL);
                    if (FeatureFlags.sendTokens) {
                        headers.put("access_token", ApiConstants.ACCESSTOKENVAL);
                        headers.put("refresh_token", ApiConstants.REFRESHTOKENVAL);
                    }
                    return headers;
                }


            };

            apiRequest.setRetryPolicy(new RequestRetryPolicy(
                    20000,
                    1,
                    1f));
            // The request is tagged with the class's simple name, "MyExamActivity", on the app's
            // shared queue.
            SMUDEApp.getSharedInstance().addToRequestQueueWithTag(apiRequest, MyExamActivity.class.getSimpleName());
        } catch ( Exception e ) {
            SMUDEUtils.printStack( e );
        }
    }

    /**
     * The first request of the chain. It sends loginname and a fixed qptypeid as text, and passes
     * a successful decrypted reply to parseExams.
     */
    public final void fetchExamDetails() {
        try {
            try {
                SMUDEUtils.clearVolleyCacheInstance();
            } catch ( Exception e) {
                SMUDEUtils.printStack( e );
            }
            String loginName = SMUDEUtils.getLoginName(this);
            String url = ApiUrlProvider.getBaseUrl() + "/v4/LearningActivity/getExamDetails";

            JSONObject requestJson = new JSONObject();
            requestJson.put("loginname", loginName);
            requestJson.put("qptypeid","5");
            final String requestBody = requestJson.toString();
            final ApiKeyDecryptor decryptor = new ApiKeyDecryptor(SMUDEUtils.getApikey());

            // Shown before the request is queued. The dialog stays open through parseExams until
            // the second response arrives or an error or empty path closes it.
            if (progressDialog != null) progressDialog.show();

            ApiRequest<String> apiRequest = new PostStringRequest(1, url,new ResponseCallbacks.ResponseListener<String>() {
                @Override
                public void onResponse(String response) {
                    try{
                        String result = decryptor.decrypt(response);

                        Log.e("Response", "onSuccess: " + result);



                        // A successful refresh calls this method again, which clears the cache and
                        // shows the dialog again.
                        if (result.contains("invalid_grant")) {
                            boolean success = SMUDEUtils.updateToken();
                            if (success) {
                                fetchExamDetails();
                            } else {
                                SMUDEUtils.logout(MyExamActivity.this);
                            }
                        }
                        if (!result.contains("error")) {


                            // The dialog is deliberately left open here because
                            // fetchExamLastResponse closes it.
                            parseExams(result);

                        } else if (!result.contains("invalid_grant")) {
                            dismissProgress();
                            SMUDEUtils.showSnackbar(MyExamActivity.this.getRootView(), "Error!!",
                                    getString(R.string.error_server_down_toast) );
                        }

                    } catch (Exception e){
                        Log.e("MyExamActivity","Error :: "+e);
                        if( progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                        SMUDEUtils.showSnackbar(MyExamActivity.this.getRootView(), "Error!!",
                                getString(R.string.error_server_down_toast) );
                    }

                }

            }, new ResponseCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    Log.e("Error", "onErrorResponse: " + error);
                    if( isDestroyed()){
                        return;
                    }
                    dismissProgress();
                    SMUDEUtils.showSnackbar(MyExamActivity.this.getRootView(), "Error!!",
                            getString(R.string.error_server_down_toast) );
                }
            }) {
                @Override
                public byte[] getBody() throws RequestAuthException {
                    try {
                        String body = decryptor.encrypt(requestBody);
                        return body == null ? null : body.getBytes("utf-8");
                    } catch (Exception uee) {
                        return null;
                    }
                }

                @Override
                public Map<String, String> getHeaders() throws RequestAuthException {
                    final Map<String, String> headers = new HashMap<>();
                    headers.put(ApiConstants.CLIENTID, ApiConstants.CLIENTID_VAL);
                    headers.put(ApiConstants.INSTANCE_NAME, SMUDEUtils.getInstanceName());
                    headers.put(ApiConstants.APIKEY, ApiConstants.APIKEY_VAL);
                    if (FeatureFlags.sendTokens) {
                        headers.put("access_token", ApiConstants.ACCESSTOKENVAL);
                        headers.put("refresh_token", ApiConstants.REFRESHTOKENVAL);
                    }
                    return headers;
                }

            };

            apiRequest.setRetryPolicy(new RequestRetryPolicy(
                    20000,
                    1,
                    1f));
            SMUDEApp.getSharedInstance().addToRequestQueueWithTag(apiRequest, MyExamActivity.class.getSimpleName());
        } catch ( Exception e ) {
            SMUDEUtils.printStack( e );
        }
    }

    /**
     * The title "All Sections", matched ignoring case, shows the full exams list. Any other title
     * keeps only exams whose sectionName equals it ignoring case. For example, sections A, B, A
     * filtered by "a" shows both A exams.
     */
    public final void filterExamsBySection( String section){
        LinearLayoutManager layoutManager;
        ArrayList<MyExamData> secExams = new ArrayList<>();
        // A section that is itself named "All Sections" would therefore show every exam.
        if( section.equalsIgnoreCase("All Sections")){
             layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            examList.setAdapter(null);

            if( examList == null) return;
            examList.setLayoutManager(layoutManager);
            ExamListAdapter adapter = new ExamListAdapter(this,exams);
            examList.setAdapter(adapter);

        }else{
            // Builds a new list, so exams keeps its order and contents for the next filter.
            for( MyExamData e : exams){
                if(section.equalsIgnoreCase(e.getSectionName())){
                    secExams.add(e);
                }
            }

             layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            examList.setAdapter(null);

            if( examList == null) return;
            examList.setLayoutManager(layoutManager);
            ExamListAdapter adapter = new ExamListAdapter(this,secExams);
            examList.setAdapter(adapter);


        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The tapped title becomes both the button label and the filter key. Filtering works by
        // name, not by the item id.
        filterButton.setText(item.getTitle().toString());
        filterExamsBySection(item.getTitle().toString());
        return false;
    }

    @Override
    public void onDestroy() {
        // The dialog is closed before the activity is torn down so it isn't left attached to a
        // destroyed activity's window.
        dismissProgress();
        super.onDestroy();
    }
}
