/*
 * Shows a web survey for one course element inside a Crosswalk web view and, when the user leaves,
 * reports the element's progress before closing. Launch extras give the course, content and
 * element ids; initViews then reads a community id from the database and builds the survey URL
 * from it. Back, by key or button, does not close at once: it starts a progress fetch, and the
 * callback records the returned progress and finishes. progressDialog is shared by page loading
 * and that fetch, so each path sets its own message before showing it.
 */
package com.evdavia.main.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.models.ProgressAndPerformance;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.utilities.CursorUtils;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import libs.evdavia.com.activityhandler.BaseActivity;
import libs.evdavia.com.logger.Logger;

import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

import unnamed.ApiUrlProvider;
import unnamed.DbColumns;
import unnamed.ElementMapper;
import unnamed.FeatureFlags;
import unnamed.IntentKeys;
import unnamed.PerformanceCallback;
import unnamed.SmudeDatabase;

public class WebSurveyActivity extends BaseActivity {
    public XWalkView webView;
    public ImageView backButton;
    /**
     * All three stay null when the extras are missing or lack their keys, and the survey URL then
     * carries the text "null".
     */
    public String courseId, contentId,elementId;
    /**
     * Stays null unless loadCommunityId finds a row; initViews then loads no page at all.
     */
    public String communityId = null;
    public ProgressDialog progressDialog, loadingImageDialog;

    @Override
    public void extractArguments(Bundle extras){
        // Reads four keys; the module id is read into a local only.
        if(extras!=null){
            contentId = extras.getString("contentID");
            courseId = extras.getString("courseID");
            String moduleId = extras.getString("moduleId");
            elementId = extras.getString("elementId");
        }
    }

    /**
     * Method to get communityId
     */
    public final void loadCommunityId() {
        SmudeDatabase smudeDatabase = SmudeDatabase.getInstance(SMUDEApp.getInstance().getApplicationContext());
        Cursor cursor = smudeDatabase.queryApiKeyRows();
        try{
            ElementMapper elementMapper = new ElementMapper();
            try {

                // Every row overwrites communityId, so with several rows the last one wins; with
                // none it stays null. A collection id that is not a number throws and is caught,
                // leaving whatever value was set before.
                if (CursorUtils.isCursorUsable(cursor)) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String collectionId=CursorUtils.getString(cursor,DbColumns.COLLECTION_ID);
                        communityId = elementMapper.toCommunityId(Integer.parseInt(collectionId));
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
            } finally {
                // Runs whether or not mapping failed, so the cursor is closed on every path.
                CursorUtils.closeCursor(cursor);
            }
        }catch (Exception e){

        }
    }

    /**
     * *Loader dialog method
     */

    public final void showLoadingDialog() {
        // Created once and reused; setMessage runs on every call because fetchProgressPerformance
        // shows the same dialog with "Please wait...".
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);


        }
            progressDialog.setMessage("Loading....Please wait");



        progressDialog.show();
    }

    /**
     * *Loader dialog method
     */
    public final void hideLoadingDialog() {
        // Null check covers a page-stop event or a failed fetch that comes before any dialog was
        // created.
        if (progressDialog != null) {
            progressDialog.dismiss();

        }

    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_survey_webview;
    }

    @Override
    public void getViewReferences() {
        webView = (XWalkView) findViewById(R.id.webview);
        backButton = getImageView(R.id.back);

    }

    @Override
    public void initViews() {
        loadingImageDialog = new ProgressDialog(this);
        loadingImageDialog.setMessage(getString(R.string.loading_image));
        loadingImageDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Remote debugging of page content is on only in debuggable builds.
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        XWalkPreferences.setValue(XWalkPreferences.REMOTE_DEBUGGING, debuggable);
        XWalkPreferences.setValue(XWalkPreferences.ENABLE_JAVASCRIPT, true);
        XWalkPreferences.setValue(XWalkPreferences.ALLOW_UNIVERSAL_ACCESS_FROM_FILE, false);

        // On touch down and up the view takes focus so the page can get keyboard input; returning
        // false still lets the web view handle the touch itself.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
        // Clears cached pages and resources so each visit fetches the survey from the server.
        webView.clearCache(true);

        SMUDEUtils.updateToken();
        // Must run before the check below, since communityId is set only here.
        loadCommunityId();
        if(communityId!=null){
            if(FeatureFlags.tokenAuthEnabled){
                // The t parameter is the Base64 of communityId followed by a fixed suffix; trim
                // removes the line break that Base64.DEFAULT appends.
                String encryptKVal = Base64.encodeToString((communityId + "CHANGE_ME_SALT").getBytes(), Base64.DEFAULT).trim();
                String accesstoken = ApiConstants.ACCESSTOKENVAL;
                String refreshtoken = ApiConstants.REFRESHTOKENVAL;
                // Token values are masked so they never reach the log
                Logger.d("LMS", "URL " + ApiUrlProvider.getBaseUrl() + "?q=MULNContent/viewWebSurvey/"+ courseId +"/lightBox/full/view/" + contentId + "&t=***" + "&uid=" + SMUDEUtils.getLoginName(this) + "&lightBox=true"+"&access_token=***" + "&refresh_token=***");

                // Both callbacks log only the part of the URL before "?", so the query with its t
                // and token values is not written to the log.
                webView.setUIClient(new XWalkUIClient(webView) {
                    @Override
                    public void onPageLoadStarted(XWalkView view, String url) {
                        showLoadingDialog();
                        Log.d("start loading", url.split("\\?")[0]);
                    }

                    @Override
                    public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
                        hideLoadingDialog();
                        Log.d("finish loading", url.split("\\?")[0]);
                    }
                });
                if(FeatureFlags.tokenAuthEnabled){
                    // The access and refresh tokens go both as request headers and as query
                    // parameters of the same URL.
                    Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
                    additionalHttpHeaders.put("access_token", ApiConstants.ACCESSTOKENVAL);
                    additionalHttpHeaders.put("refresh_token", ApiConstants.REFRESHTOKENVAL);
                    webView.load(ApiUrlProvider.getBaseUrl() + "?q=MULNContent/viewWebSurvey/"+ courseId+"/lightBox/full/view/" + contentId + "&t=" + encryptKVal + "&uid=" + SMUDEUtils.getLoginName(this) + "&lightBox=true"+"&access_token=" + accesstoken + "&refresh_token=" + refreshtoken, null, additionalHttpHeaders);

                }
                else {
                    webView.load(ApiUrlProvider.getBaseUrl() + "?q=MULNContent/viewWebSurvey/"+ courseId+"/lightBox/full/view/" + contentId + "&t=" + encryptKVal + "&uid=" + SMUDEUtils.getLoginName(this) + "&lightBox=true"+"&access_token=" + accesstoken + "&refresh_token=" + refreshtoken, null);

                }
            }else{
                // Without token auth the URL keeps the same path and t and uid values but carries
                // no tokens.
                String encryptKVal = Base64.encodeToString((communityId + "CHANGE_ME_SALT").getBytes(), Base64.DEFAULT).trim();
                // The token part is masked so it never reaches the log
                Logger.d("LMS", "URL " + ApiUrlProvider.getBaseUrl() + "?q=MULNContent/viewWebSurvey/" + communityId + "/***/" + SMUDEUtils.getLoginName(this) + "&lightBox=true");
                String url =ApiUrlProvider.getBaseUrl() + "?q=MULNContent/viewWebSurvey/"+ courseId+"/lightBox/full/view/" + contentId+"&t=" + encryptKVal + "&uid=" + SMUDEUtils.getLoginName(this) + "&lightBox=true";
                webView.setUIClient(new XWalkUIClient(webView) {
                @Override
                public void onPageLoadStarted(XWalkView view, String url) {
                    showLoadingDialog();
                    Log.d("start loading", url);
                }

                @Override
                public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
                    hideLoadingDialog();
                    Log.d("finish loading", url);
                }
            });
                webView.load(ApiUrlProvider.getBaseUrl() + "?q=MULNContent/viewWebSurvey/"+ courseId+"/lightBox/full/view/" + contentId+"&t=" + encryptKVal + "&uid=" + SMUDEUtils.getLoginName(this) + "&lightBox=true", null);


            }
        }

        // The header back button takes the same route as the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchProgressPerformance();
            }
        });
    }
    /**
     * Both outcomes end the screen, so the activity closes only after the progress request has
     * answered.
     */
    public PerformanceCallback progressCallback = new PerformanceCallback() {
        @Override
        public void onFailure() {
            hideLoadingDialog();
            finishAndOpenHome();
        }

        @Override
        public void onSuccess(String responseString) {
            try{
                hideLoadingDialog();
                Log.d("webSurvey response", responseString+"");
                Gson gson = new Gson();
                ProgressAndPerformance progressAndPerformance = gson.fromJson(responseString, ProgressAndPerformance.class);
                // A progress of "75", for example, becomes 75 for both the database update and the
                // completion status; a missing element or non-numeric value throws and the screen
                // still closes.
                String progress = progressAndPerformance.getLearningelement().getProgress();
                SmudeDatabase.getInstance(WebSurveyActivity.this).updateMaxPriority(Integer.parseInt(progress),elementId);
                SMUDEUtils.setCompletedStatusByProgress(elementId, Integer.parseInt(progress));
                finishAndOpenHome();
            }catch (Exception e){
                finishAndOpenHome();


            }
        }
    };

    /**
     * Looks up the element by elementId to get its community, module and element ids, each parsed
     * as an int. A missing element or non-numeric id throws and is caught, so the screen closes
     * without reporting progress.
     */
    public final void fetchProgressPerformance() {
        try {
            if (FeatureFlags.analyticsEnabled) {
                SMUDEUtils.myEvent(this, "content_Websurvey");
            }

            CourseBookResponse.Modules.Elements elementById = SmudeDatabase.getInstance(this).getElementById(elementId);


            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
            }
            progressDialog.setMessage("Please wait...");

            progressDialog.show();

            SMUDEUtils.fetchProgressPerformance(this, Integer.parseInt(elementById.getCommunityid()),
                    Integer.parseInt(elementById.getModuleid()),
                    Integer.parseInt(elementById.getID()), progressCallback);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            hideLoadingDialog();
            finishAndOpenHome();
        }



    }

    /**
     * The static flag is cleared before starting Home, so only the first screen that closes with
     * it set opens Home. FLAG_ACTIVITY_CLEAR_TOP brings an existing Home to the top and removes
     * activities above it.
     */
    public final void finishAndOpenHome(){
        if (IntentKeys.openHomeOnExit) {
            IntentKeys.openHomeOnExit = false;
            Intent intent = new Intent(WebSurveyActivity.this, HomeScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();

    }

    @Override
    public void onBackPressed() {

        // Replaces the default back action, so the activity is not finished here but by the
        // progress callback.
        fetchProgressPerformance();

    }

    @Override
    public void onPause() {
        super.onPause();
        // webView is assigned in getViewReferences; the check covers a pause before that has run.
        if(webView !=null)
            webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(webView !=null)
            webView.resumeTimers();
    }
}
