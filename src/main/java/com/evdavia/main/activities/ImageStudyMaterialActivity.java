/*
 * Fetches a content file's location from the server, shows it in an embedded XWalkView, and tracks
 * how far the user has read as a percentage of the page height. getViewReferences wires views,
 * animations, the gesture detector and cookies, and installs the toolbar as the support action
 * bar. extractArguments then reads the ids, and initViews starts the fetch and installs a resource
 * client whose onLoadFinished restores the saved scroll position. The static fields pageHeight,
 * viewportHeight, maxScrollY and maxScrollTop carry page geometry between the load callbacks, the
 * gesture listener and saveProgress. Progress goes to SmudeDatabase and is pushed through a sync
 * adapter request on back, when the companion app is opened, and when the page is finished.
 */
package com.evdavia.main.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.ProgressCalculationUtil;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.pcp.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonElement;
import com.natasa.progressviews.CircleProgressBar;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import libs.evdavia.com.activityhandler.BaseActivity;
import libs.evdavia.com.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;
import org.xwalk.core.XWalkCookieManager;
import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkSettings;
import org.xwalk.core.XWalkView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.FeatureFlags;
import unnamed.IntentKeys;
import unnamed.SmudeDatabase;

/**
 * Also its own click listener: the contents, share and companion-app buttons and the share layout
 * all route into onClick.
 */
public class ImageStudyMaterialActivity extends BaseActivity implements View.OnClickListener {

    public XWalkView webView;
    public String contentId;
    public String filePath;
    public ProgressDialog progressDialog;
    public ImageView backButton;
    public ImageView closeButton;
    public FrameLayout shareLayout, fabLayout;
    public String elementName;

    public TextView courseNameText;
    /**
     * Numeric ids parsed from the intent strings; the matching *Text fields keep the raw strings
     * for database keys and sync calls.
     */
    public int moduleId = 0, topicId = 0, elementId = 0;
    public String courseId, elementIdText, moduleIdText;
    /**
     * Wall-clock milliseconds stamped in onResume and onPause; their difference is the foreground
     * time for one visible stretch.
     */
    public long pauseTime = 0, resumeTime = 0;
    /**
     * Set only when the extras carry the key; on back it decides whether the summary cards screen
     * is opened.
     */
    public String currentCourseTopicId = null;

    // Full scroll height of the loaded page
    public static int pageHeight;
    /**
     * Saved scroll position of this element as a percentage string read from the database, or null
     * when no element row is found.
     */
    public static String lastAccessPoint;
    /**
     * Pixel offset computed from lastAccessPoint and the page height, used to scroll the page
     * after loading.
     */
    public static float lastAccessScroll;
    // Visible height of the page
    public static int viewportHeight;
    private static final DecelerateInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
    /**
     * Largest window.scrollY seen by onFling; saveProgress treats it as the furthest point read.
     * It is reset in getViewReferences and on every page load.
     */
    public static int maxScrollY = 0;
    /**
     * Largest document.body.scrollTop seen by the scroll listener; it only grows until the next
     * page load resets it.
     */
    public static int maxScrollTop = 0;
    public FloatingActionButton fabContents, fabShare, fabMconnect;

    /**
     * Tells toggleFab which animation set to play next and whether the two secondary buttons are
     * currently clickable.
     */
    public Boolean isFabOpen = false;

    public Animation rotateForward, rotateBackward, fabOpen, fabClose;
    public String topicIdText;

    public GestureDetector gestureDetector;
    /**
     * Ensures the scroll-changed listener is registered once per activity, because onScroll fires
     * many times during one drag.
     */
    private boolean scrollListenerAdded = false;
    public com.natasa.progressviews.CircleProgressBar progressBar;
    public com.natasa.progressviews.CircleProgressBar shareProgressBar;

    public Toolbar toolbar;

    public XWalkCookieManager cookieManager;

    /**
     * Binds views and animations, sets up the toolbar and prepares cookies. It must run before
     * extractArguments, which uses the support action bar installed here.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void getViewReferences() {

        webView = (XWalkView) findViewById(R.id.webview);
        backButton = getImageView(R.id.back);
        closeButton = getImageView(R.id.close);
        courseNameText = getTextView(R.id.tv_course_name);

        fabContents = (FloatingActionButton) findViewById(R.id.fabContents);
        fabMconnect = (FloatingActionButton) findViewById(R.id.fabMconnect);
        fabShare = (FloatingActionButton) findViewById(R.id.fabShare);

        fabOpen = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fabClose = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        rotateForward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotateBackward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);

        fabContents.setOnClickListener(this);
        fabMconnect.setOnClickListener(this);
        fabShare.setOnClickListener(this);

        fabLayout = (FrameLayout) findViewById(R.id.fl_fab);
        shareLayout = (FrameLayout) findViewById(R.id.imageShare);
        progressBar = (CircleProgressBar) findViewById(R.id.circle_progressbar);
        progressBar.setStartPositionInDegrees(270);


        shareProgressBar = (CircleProgressBar) findViewById(R.id.circle_progressbar_share);
        shareProgressBar.setStartPositionInDegrees(270);


        // Fed every touch from dispatchTouchEvent, so scroll and fling gestures over the web view
        // reach gestureListener.
        gestureDetector = new GestureDetector(this, gestureListener);

        // With the flag off the rings are hidden. onScroll then never registers its listener, but
        // onLoadFinished and saveProgress still write progress to the database.
        if(!FeatureFlags.showProgress){

            progressBar.setVisibility(View.GONE);


            shareProgressBar.setVisibility(View.GONE);


        }

        maxScrollY = 0;

        shareLayout.setVisibility(View.VISIBLE);
        // The floating buttons start hidden, so the share layout is the only action on screen.
        fabLayout.setVisibility(View.GONE);

        shareLayout.setOnClickListener(this);


        // The final visibility of the share layout follows the share flag, overriding the VISIBLE
        // set just above.
        if(FeatureFlags.shareEnabled)
            shareLayout.setVisibility(View.VISIBLE);
        else {

            shareLayout.setVisibility(View.GONE);
        }


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setSubtitleTextColor(Color.WHITE);
        // The navigation icon goes through onBackPressed, so leaving by the toolbar also saves
        // progress.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });





        // All cookies, session and expired ones included, are removed before accepting new ones,
        // so each opening starts without earlier cookies. File-scheme cookies are allowed for
        // pages loaded from file URLs.
        cookieManager = new XWalkCookieManager();

        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        cookieManager.removeExpiredCookie();


        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptFileSchemeCookies(true);

    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_image_study_material;
    }

    @Override
    public void extractArguments(Bundle args) {
        // Ids arrive as strings; Integer.parseInt throws NumberFormatException when one is missing
        // or not numeric. When the bundle is null, ids stay 0 and the strings stay null. The
        // element name falls back to "Image Content".
        if (args != null) {
            contentId = args.getString("ContentID");
            elementName = args.getString("ElementName", "Image Content");
            moduleId = Integer.parseInt(args.getString(IntentKeys.MODULE_ID));
            topicId = Integer.parseInt(args.getString(IntentKeys.TOPIC_ID));
            elementId = Integer.parseInt(args.getString(IntentKeys.ELEMENT_ID));
            elementIdText = args.getString(IntentKeys.ELEMENT_ID);
            moduleIdText = args.getString(IntentKeys.MODULE_ID);
            topicIdText = args.getString(IntentKeys.TOPIC_ID);
            courseId = args.getString("CourseID");
            if (args.containsKey("current_coursetopic_id")) {
                currentCourseTopicId = args.getString("current_coursetopic_id", null);
            }
            // Relies on getViewReferences having already set the toolbar as the support action
            // bar.
            getSupportActionBar().setTitle(elementName);
        }
    }

    @Override
    public void initViews() {
        // Uses elementName from extractArguments, so arguments must be read before this runs.
        courseNameText.setText(elementName);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Fetching content... Please wait!!");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The request is asynchronous and Retrofit delivers its callback on the main thread, so
        // the settings and resource client below are in place before webView.load is called.
        loadContent();

        // Remote debugging is switched on only for builds whose application info carries the
        // debuggable flag.
        XWalkPreferences.setValue("remote-debugging", (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        XWalkPreferences.setValue("enable-javascript", true);
        XWalkPreferences.setValue("allow-universal-access-from-file", true);

        XWalkSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);

        webView.setResourceClient(new XWalkResourceClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
                // Returning false keeps every navigation inside this web view instead of handing
                // it to another app.
                return false;
            }

            @Override
            public void onLoadFinished(XWalkView view, String url) {
                // Both maxima start again for each page, so values from an earlier page cannot
                // inflate progress.
                maxScrollTop = 0;
                maxScrollY = 0;
                CourseBookResponse.Modules.Elements file_details = SmudeDatabase.getInstance(ImageStudyMaterialActivity.this).getElement(elementIdText);
                lastAccessPoint = file_details != null ? file_details.getLastAccessPoint() : null;


                // Shows the stored progress on the rings before any scrolling happens.
                int current_progress = SmudeDatabase.getInstance(ImageStudyMaterialActivity.this).getElementProgress("" + elementId);
                if (FeatureFlags.showProgress) {
                    progressBar.setProgress(current_progress);

                    shareProgressBar.setProgress(current_progress);
                }

                // Scroll back to the last read position, stored as a percentage of the page height
                view.evaluateJavascript("document.body.scrollHeight", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // The script result arrives as a string such as "2500". With
                        // lastAccessPoint "40", lastAccessScroll = 0.40 × 2500 = 1000, and the
                        // page is scrolled to 1000.
                        int scrollHeight = Integer.parseInt(value);
                        Logger.d("HtmlPackageFullViewActivity", "Scroll height " + scrollHeight);
                        pageHeight = scrollHeight;

                        if (lastAccessPoint != null) {
                            lastAccessScroll = (Float.parseFloat(lastAccessPoint) / 100) * scrollHeight;
                            Log.d("last acessed page", String.valueOf(lastAccessScroll));
                        } else {
                            lastAccessScroll = 0.0f;
                        }
                        // A javascript: URL sets document.body.scrollTop to the rounded pixel
                        // offset.
                        webView.load("javascript:document.body.scrollTop =" + Math.round(lastAccessScroll), null);
                    }
                });

                // A page that fits on one screen counts as fully read
                view.evaluateJavascript("window.innerHeight", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // Example: innerHeight 800 with pageHeight 700 means the whole page is
                        // visible, so 100% is stored locally, sent to sync and a sync is
                        // requested.
                        int scrollBarHeight = Integer.parseInt(value);
                        Logger.d("HtmlPackageFullViewActivity", "Scroll bar height is " + scrollBarHeight);
                        viewportHeight = scrollBarHeight;
                        if (scrollBarHeight >= pageHeight) {
                            if (FeatureFlags.showProgress) {
                                progressBar.setProgress(100);
                                shareProgressBar.setProgress(100);
                            }
                            SmudeDatabase.getInstance(ImageStudyMaterialActivity.this).updateElementProgress(100, "" + elementId);
                            ProgressCalculationUtil.makeSyncAdapterElementProgressCall(ImageStudyMaterialActivity.this, 100, Integer.parseInt(topicIdText), Integer.parseInt(moduleIdText), Integer.parseInt("" + elementId));
                            SMUDEUtils.requestSyncAdapter();
                        }
                    }
                });

            }
        });

        // Resets the accumulated foreground time to zero, so onPause adds up time only for this
        // opening of the content.
        SharedPreferencesUtil.savePreferences(this, "PREF_TOTAL_FOREGROUND_TIME", "0");


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Scroll and fling callbacks follow how far the user has moved down the page; both return
     * false or true to dispatchTouchEvent as the activity's touch result.
     */
    public GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // The first drag registers a listener on the view tree; from then on every scroll
            // change asks the page for document.body.scrollTop.
            if (FeatureFlags.showProgress) {
                if (!scrollListenerAdded) {
                scrollListenerAdded = true;
                webView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                    @Override
                    public void onScrollChanged() {
                        webView.evaluateJavascript("document.body.scrollTop", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                                int scrollViewTop = Integer.parseInt(value);
                                Logger.d("ImageStudyMaterial", "Scroll value final" + scrollViewTop);

                                // Only a new maximum recomputes progress. Example: maxScrollTop
                                // 1200, viewportHeight 800, pageHeight 4000 gives (2000 × 100) /
                                // 4000 = 50.
                                if (scrollViewTop > maxScrollTop) {
                                    maxScrollTop = scrollViewTop;
                                    float final_Scroll_Height = (maxScrollTop + viewportHeight) * 100;
                                    float progress = final_Scroll_Height / pageHeight;

                                    int current_progress = SmudeDatabase.getInstance(ImageStudyMaterialActivity.this).getElementProgress("" + elementId);

                                    // Rings update only when the new figure beats the stored
                                    // progress; partial values found here are not written to the
                                    // database.
                                    if (progress > current_progress) {
                                        if (FeatureFlags.showProgress) {
                                            progressBar.setProgress(progress);

                                            shareProgressBar.setProgress(progress);
                                        }

                                        if (progress > 100.0f) {
                                            progress = 100.0f;
                                        }

                                        // Completion is recorded once: when progress reaches 100
                                        // while the stored value is still below 100, 100 is
                                        // stored, sent to sync and a sync is requested.
                                        if (progress >= 100.0f && current_progress < 100) {
                                            Log.d("progress", "100% completed");
                                            SmudeDatabase.getInstance(ImageStudyMaterialActivity.this).updateElementProgress(100, elementId + "");
                                            ProgressCalculationUtil.makeSyncAdapterElementProgressCall(ImageStudyMaterialActivity.this, 100, Integer.parseInt(topicIdText), Integer.parseInt(moduleIdText),
                                                    Integer.parseInt(elementId + ""));
                                            SMUDEUtils.requestSyncAdapter();

                                        }
                                    }
                                }
                            }
                        });

                    }
                });

                }

                return false;
            }else{

                // With progress display off, onScroll only logs the view position and drag
                // distance.
                Log.d("current positiom",""+ Math.round(webView.getTop()));
                Log.d("y value",""+ distanceY);
            }

            return false;
        }

        @SuppressLint("NewApi")
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.v("fling", "Flinged.");

            // Reads window.scrollY after a fling and keeps the largest value in maxScrollY for
            // saveProgress.
            webView.evaluateJavascript("window.scrollY", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    int scrollViewTop = Integer.parseInt(value);
                    Logger.d("HtmlPackageFullViewActivity", "Scroll value is" + scrollViewTop);

                    if (scrollViewTop > maxScrollY) {
                        maxScrollY = scrollViewTop;
                        Log.d("present scroll position", "" + maxScrollY);
                    }
                }
            });
            return true;
        }

    };

    /**
     * Shows the spinner, requests the content record for the logged-in user and contentId, and
     * loads the record's "filepath" into the web view.
     */
    public final void loadContent() {

        progressDialog.show();
        final String login_name = SMUDEUtils.getLoginName(this);
        Call<JsonElement> call = SMUDEApi.getInstanceV2().getSummaryCards(login_name, contentId);

        // When the API returns no Call object, no request is made.
        if (null != call) {
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                    if (null != response.body()) {

                        try {

                            JSONObject responseObj = new JSONObject(response.body().toString());
                            filePath = responseObj.getString("filepath");

                            // With the flag on, the stored access and refresh tokens go as extra
                            // request headers with the page load.
                            if(FeatureFlags.sendTokenHeaders) {
                                Map<String, String> extraHeaders = new HashMap<String, String>();
                                extraHeaders.put("access_token", ApiConstants.ACCESSTOKENVAL);
                                extraHeaders.put("refresh_token", ApiConstants.REFRESHTOKENVAL);
                                webView.load(filePath, null, extraHeaders);
                            }else
                            webView.load(filePath, null);

                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                        } catch (JSONException e) {
                            SMUDEUtils.printStack(e);
                            Toast.makeText(ImageStudyMaterialActivity.this, "Unable to load content", Toast.LENGTH_SHORT).show();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                    } else {
                        // A null body leads to a token refresh. On success the spinner is closed
                        // and loadContent starts again, showing it anew, and return skips the code
                        // below. Otherwise, or if the refresh throws, the spinner is closed and
                        // nothing is loaded.
                        try {
                            if (SMUDEUtils.updateToken()) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                loadContent();
                                return;
                            }
                        } catch (Exception e) {
                            SMUDEUtils.printStack(e);
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        Log.d("response", "getting null");
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }

                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {

                    // Network failure only logs the throwable and closes the spinner; no retry or
                    // message follows.
                    SMUDEUtils.printStack(t);

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                }
            });
        }

    }

    @Override
    public void onClick(View v) {

        // The two share entries call the same shareDynamicUrl with module, content, topic, course
        // and element ids, and do nothing while sharing is off.
        switch (v.getId()) {
            case R.id.fabContents:
                toggleFab();
                break;
            case R.id.fabShare:
                if(FeatureFlags.shareEnabled)
                    SMUDEUtils.shareDynamicUrl(ImageStudyMaterialActivity.this, moduleId + "", contentId, topicId + "",courseId,
                            elementId + "");
                break;
            case R.id.fabMconnect:
                openMConnect();
                break;
            case R.id.imageShare:
                try {
                    if(FeatureFlags.shareEnabled)
                        SMUDEUtils.shareDynamicUrl(ImageStudyMaterialActivity.this, moduleId + "", contentId, topicId + "",courseId, elementId + "");
                } catch (Exception e) {
                    SMUDEUtils.printStack(e);
                }
                break;
        }

    }

    /**
     * Flips between the open and closed sets: rotates the contents button and animates and enables
     * or disables the two secondary buttons, then records the new state.
     */
    public final void toggleFab() {
        if (isFabOpen) {
            fabContents.startAnimation(rotateBackward);
            fabMconnect.startAnimation(fabClose);
            fabShare.startAnimation(fabClose);
            fabMconnect.setClickable(false);
            fabShare.setClickable(false);
            isFabOpen= false;
        } else {
            fabContents.startAnimation(rotateForward);
            fabMconnect.startAnimation(fabOpen);
            fabShare.startAnimation(fabOpen);
            fabMconnect.setClickable(true);
            fabShare.setClickable(true);
            isFabOpen = true;
        }
    }

    /**
     * Each touch first goes through normal dispatch so the web view still scrolls, then through
     * the gesture detector. The activity reports the detector's result, not the result of super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
        return gestureDetector.onTouchEvent(event);
    }


    // Opens the given app, or tells the user that it is missing or disabled
    public static void launchApp(Context context, String appName, String mPackageName) {

        String app_enabled;
        // The installed check runs before the enabled check, so a missing package shows "not
        // installed" and a disabled one shows "not enabled".
        if (isAppInstalled(context, mPackageName)) {
            if (isAppEnabled(context, mPackageName)) {
                Intent i = context.getPackageManager().getLaunchIntentForPackage(mPackageName);
                context.startActivity(i);

            } else {

                app_enabled = "not enabled";
                Toast.makeText(context, appName + " app is " + app_enabled + ".", Toast.LENGTH_SHORT).show();

            }
        } else {

            app_enabled = "not installed";
            Toast.makeText(context, appName + " app is " + app_enabled + ".", Toast.LENGTH_SHORT)
                    .show();

        }

    }

    /**
     * A package that cannot be found gives false after its stack trace is printed.
     */
    public static boolean isAppEnabled(Context context, String mPackageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(mPackageName, 0);
            return  appInfo != null && appInfo.enabled ;
        } catch (final PackageManager.NameNotFoundException e) {
            SMUDEUtils.printStack(e);
        }
        return false;
    }

    /**
     * True when the package manager knows the package; the activities flag only affects what it
     * returns, which is discarded.
     */
    public static boolean isAppInstalled(Context context, String mPackageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(mPackageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Stores the reading progress for the current scroll position and queues a sync
    public final void saveProgress() {
        // The script callback runs later, so the database write and sync happen after this method
        // has returned.
        try {
            webView.evaluateJavascript("document.body.scrollTop", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    try {
                        int scrollViewTop = Integer.parseInt(value);

                        int final_Scroll_Height;
                        // The furthest point is the larger of the current top and maxScrollY.
                        // Example: scrollTop 600, maxScrollY 1400, viewport 800, pageHeight 4400
                        // gives (2200 × 100) / 4400 = 50%, and scroll_progress 600 × 100 / 4400 ≈
                        // 13.6, stored as 14.
                        int furthestTop = scrollViewTop;
                        if (scrollViewTop < maxScrollY) {

                            furthestTop = maxScrollY;
                        }

                        final_Scroll_Height = furthestTop + viewportHeight;
                        Logger.d("HtmlPackageFullViewActivity", "Scroll Top " + scrollViewTop);
                        float progress;
                        float scroll_progress;
                        // With no page height recorded, nothing is stored or synced.
                        if (pageHeight > 0) {
                            progress = (float) (final_Scroll_Height * 100) / pageHeight;
                            scroll_progress = (float) (scrollViewTop * 100) / pageHeight;
                            Log.d("Html progress is:", String.valueOf(progress));

                            int current_progress = SmudeDatabase.getInstance(ImageStudyMaterialActivity.this).getElementProgress("" + elementId);

                            // Stored progress only rises and is capped at 100 before it is
                            // written.
                            if (Math.round(progress) > current_progress) {
                                current_progress = Math.round(progress);
                            }
                            if (current_progress > 100) {
                                current_progress = 100;
                            }

                            SmudeDatabase.getInstance(ImageStudyMaterialActivity.this).updateElementProgress(Math.round(current_progress), elementIdText);


                            // Exactly at the bottom, the saved access point becomes "0", so the
                            // next opening starts at the top; otherwise the current top's
                            // percentage is kept.
                            if (scrollViewTop + viewportHeight == pageHeight) {
                                SmudeDatabase.getInstance(ImageStudyMaterialActivity.this).updateLastAccessPoint("" + elementId, "0");
                            } else {

                                SmudeDatabase.getInstance(ImageStudyMaterialActivity.this).updateLastAccessPoint("" + elementId, String.valueOf(Math.round(scroll_progress)));
                            }

                            // The sync call carries the rounded progress of this read together
                            // with the topic, module and element ids parsed from their strings.
                            ProgressCalculationUtil.makeSyncAdapterElementProgressCall(ImageStudyMaterialActivity.this, Math.round(progress), Integer.parseInt(topicIdText), Integer.parseInt(moduleIdText), Integer.parseInt(elementIdText));
                            SMUDEUtils.requestSyncAdapter();


                        }

                    } catch (Exception e) {
                        ProgressCalculationUtil.makeSyncAdapterElementProgressCall(ImageStudyMaterialActivity.this, 100, Integer.parseInt(topicIdText), Integer.parseInt(moduleIdText), Integer.parseInt(elementIdText));
                        SMUDEUtils.requestSyncAdapter();
                    }
                }
            });
        } catch (Exception e) {
            ProgressCalculationUtil.makeSyncAdapterElementProgressCall(ImageStudyMaterialActivity.this, 100, Integer.parseInt(topicIdText), Integer.parseInt(moduleIdText), Integer.parseInt(elementIdText));
            SMUDEUtils.requestSyncAdapter();
        }

    }

    /**
     * Saves progress, sends an analytics event when enabled, opens the next screen the feature
     * flags choose, and always finishes this activity.
     */
    @Override
    public void onBackPressed() {

        try {
            saveProgress();
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }


        if(FeatureFlags.analyticsEnabled) {
            ApiConstants.FA_TITLE_NAME = elementName;
            SMUDEUtils.myEvent(this, "content_Summary Image");
        }
        Intent iintent;

        // With summary cards on and a known course topic, that topic's id and module id are passed
        // to SummaryCardsActivity with item_clicked 3, and it is brought to the front.
        if(FeatureFlags.summaryCardsEnabled) {
            if (currentCourseTopicId != null) {
                CourseBookResponse.Modules.CourseTopics mCTM = SmudeDatabase.getInstance(this).getCourseTopic(currentCourseTopicId);

                Bundle summaryBundle = new Bundle();
                summaryBundle.putString("content_topic_id", mCTM.getID());
                summaryBundle.putString("module_id", mCTM.getModuleID());
                summaryBundle.putInt("item_clicked", 3);
                iintent = new android.content.Intent(this, SummaryCardsActivity.class);
                iintent.putExtras(summaryBundle);
                iintent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(iintent);
            }

        }else{

            // The home flag works once: it is cleared here so only this back press returns to the
            // home screen with clear-top.
            if(IntentKeys.openHomeOnBack) {
                iintent = new Intent(ImageStudyMaterialActivity.this, HomeScreenActivity.class);
                iintent.addFlags(iintent.FLAG_ACTIVITY_CLEAR_TOP);
                IntentKeys.openHomeOnBack = false;
                startActivity(iintent);
            }
        }

        finish();



    }

    /**
     * Stores progress first, then starts the companion app by package name through launchApp.
     */
    public final void openMConnect() {
        saveProgress();
        launchApp(this, "MConnect", "com.hdfclife.geofencing");
    }


    @Override
    public void onDestroy() {
        // Releases the web view and asks for one more sync, so progress queued earlier can still
        // be sent.
        super.onDestroy();
        if(webView!=null)
            webView.onDestroy();
        SMUDEUtils.requestSyncAdapter();
    }

    @Override
    public void onPause() {
        // Pauses the web view's timers and hides it while the activity is in the background.
        super.onPause();

        if (webView != null) {
            webView.pauseTimers();
            webView.onHide();
        }

        pauseTime = System.currentTimeMillis();
        // Example: resume at 10,000 ms and pause at 75,500 ms give 65,500 ms, truncated to 65 s.
        // Added to a stored "120", the total becomes "185".
        long milliSeconds = pauseTime - resumeTime;
        long time_spent_seconds = TimeUnit.SECONDS.convert(milliSeconds, TimeUnit.MILLISECONDS);
        SharedPreferencesUtil.savePreferences(ImageStudyMaterialActivity.this, "PREF_TOTAL_FOREGROUND_TIME", String.valueOf(time_spent_seconds + Long.parseLong(SharedPreferencesUtil.readPreferences(ImageStudyMaterialActivity.this, "PREF_TOTAL_FOREGROUND_TIME", "0"))));

        Logger.d("ExampleApp", "Time Spent--->" + Long.parseLong(SharedPreferencesUtil.readPreferences(ImageStudyMaterialActivity.this, "PREF_TOTAL_FOREGROUND_TIME", "0")));
        // The total is copied into the element's time-spent column only when the element row
        // exists.
        CourseBookResponse.Modules.Elements elements = SmudeDatabase.getInstance(ImageStudyMaterialActivity.this).getElement(elementIdText);
        if(null != elements) {
            SmudeDatabase.getInstance(ImageStudyMaterialActivity.this).updateTimeSpent(SharedPreferencesUtil.readPreferences(ImageStudyMaterialActivity.this, "PREF_TOTAL_FOREGROUND_TIME", "0"), elements.getID());
        }
    }

    @Override
    public void onResume() {
        // Resumes the web view and stamps resumeTime, which the next onPause subtracts to measure
        // time on screen.
        super.onResume();

        if (webView != null) {
            webView.resumeTimers();
            webView.onShow();
        }

        resumeTime = System.currentTimeMillis();
    }
}
