/*
 * Shows a course element's web link inside an XWalkView and records the learner's progress and
 * time spent. The BaseActivity hooks supply the layout, gather view references, restore ids from
 * the saved bundle and start loading the URL, resetting the stored foreground-time total to zero.
 * onResume and onPause bracket each visible stretch: the seconds between them are added to that
 * stored total, which is then written to the element's module status. Back, close and the MConnect
 * button each mark the element complete at 100 through AttachmentRepository and
 * ProgressCalculationUtil and then ask for a sync. The floating buttons open a small menu, launch
 * an external app, or share a link when sharing is enabled.
 */
package com.evdavia.main.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.utilities.ProgressCalculationUtil;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.pcp.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.concurrent.TimeUnit;

import libs.evdavia.com.activityhandler.BaseActivity;
import libs.evdavia.com.logger.Logger;

import org.xwalk.core.XWalkView;

import unnamed.AttachmentRepository;
import unnamed.FeatureFlags;
import unnamed.IntentKeys;

public class WebLinkFullViewActivity extends BaseActivity implements View.OnClickListener {

    public XWalkView webView;

    public String webUrl;

    public ProgressDialog loadingDialog;

    /**
     * Copy of webUrl taken when loading starts.
     */
    public String loadedUrl;

    public String contentId;

    public String elementName;

    public String courseId;

    /**
     * moduleId, sectionId and elementId are parsed from strings in extractArguments, stay 0 when
     * no saved bundle is given, and feed the progress, repository and share calls.
     */
    public int moduleId;

    public int sectionId;

    public int elementId;

    public ImageView backButton, closeButton;

    /**
     * Wall-clock milliseconds of the latest onPause and onResume; their difference is the visible
     * time that onPause adds.
     */
    public long pauseTime = 0, resumeTime = 0;

    public Toolbar toolbar;

    public TextView courseNameView;

    public FloatingActionButton contentsFab, mconnectFab, shareFab;

    public FrameLayout fabContainer,shareContainer;

    public Animation fabOpenAnim, fabCloseAnim, rotateForwardAnim, rotateBackwardAnim;

    /**
     * True while the mconnect and share buttons are shown and clickable; toggleFabMenu flips it.
     */
    public Boolean fabsExpanded = false;

    /**
     * Stays null unless the saved bundle holds current_coursetopic_id; only then does back
     * navigation reopen the section page.
     */
    public String courseTopicId = null;

    @Override
    public void extractArguments(Bundle savedInstanceState) {
        // Values are read only from savedInstanceState, so with a null bundle every field keeps
        // its default. The ids are stored as strings, and Integer.parseInt throws
        // NumberFormatException if one is absent or not numeric.
        if (savedInstanceState != null) {
            webUrl = savedInstanceState.getString("webURL");
            contentId = savedInstanceState.getString("contentID");
            elementName = savedInstanceState.getString("ElementName");
            moduleId = Integer.parseInt(savedInstanceState.getString(IntentKeys.MODULE_SERVER_ID));
            sectionId = Integer.parseInt(savedInstanceState.getString(IntentKeys.SECTION_SERVER_ID));
            courseId = savedInstanceState.getString("CourseID");
            elementId = Integer.parseInt(savedInstanceState.getString(IntentKeys.ELEMENT_SERVER_ID));
            if(savedInstanceState.containsKey("current_coursetopic_id")) {
                courseTopicId = savedInstanceState.getString("current_coursetopic_id", null);
            }
            // Needs the support action bar, which getViewReferences installs from the toolbar.
            getSupportActionBar().setTitle(elementName);

        }
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_web_link_view;
    }

    @Override
    public void getViewReferences() {
        webView = (XWalkView) findViewById(R.id.webview);
        backButton = getImageView(R.id.back);
        closeButton = getImageView(R.id.close);
        contentsFab = (FloatingActionButton) findViewById(R.id.fabContents);
        mconnectFab = (FloatingActionButton) findViewById(R.id.fabMconnect);
        shareFab = (FloatingActionButton) findViewById(R.id.fabShare);
        fabOpenAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fab_open);
        fabCloseAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fab_close);
        rotateForwardAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_forward);
        rotateBackwardAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_backward);
        contentsFab.setOnClickListener(this);
        mconnectFab.setOnClickListener(this);
        shareFab.setOnClickListener(this);
        fabContainer = (FrameLayout) findViewById(R.id.fl_fab);
        courseNameView = getTextView(R.id.tv_course_name);
        shareContainer = (FrameLayout) findViewById(R.id.imageShare);
        shareContainer.setOnClickListener(this);
        // The share icon starts visible and the fab menu hidden; with sharing switched off, both
        // stay hidden.
        shareContainer.setVisibility(View.VISIBLE);
        fabContainer.setVisibility(View.GONE);
        if(!FeatureFlags.shareEnabled){
            shareContainer.setVisibility(View.GONE);
            fabContainer.setVisibility(View.GONE);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the support action bar, and its navigation arrow routes through
        // onBackPressed so it records progress the same way as the back key.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setSubtitleTextColor(Color.WHITE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initViews() {
        courseNameView.setText(elementName);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading Content..Please Wait");
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadContent();
        // Resets the stored foreground-time total, so onPause sums only the seconds from this
        // launch on.
        SharedPreferencesUtil.savePreferences(this, "PREF_TOTAL_FOREGROUND_TIME", "0");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClicked(WebLinkFullViewActivity.this);
            }
        });
    }

    public static void onCloseClicked(WebLinkFullViewActivity webLinkFullViewActivity) {
        // Static bridge used by the close button's listener.
        webLinkFullViewActivity.saveProgressAndFinish();
    }

    @Override
    public void onBackPressed() {

        // Marks the element finished: its detail is set to "0", its max priority and progress both
        // to 100, and then a sync is requested. Any failure is logged, and navigation still
        // proceeds.
        try {
            AttachmentRepository.getInstance(getApplicationContext()).updateElementDetails(elementId + "", "0");
            AttachmentRepository.getInstance(this).updateMaxPriority(100, elementId + "");
            ProgressCalculationUtil.makeSyncAdapterElementProgressCall(this, 100, sectionId, moduleId, elementId);
            SMUDEUtils.requestSyncAdapter();

        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
        if (FeatureFlags.analyticsEnabled) {
            ApiConstants.FA_TITLE_NAME = elementName;
            SMUDEUtils.myEvent(this, "content_Weblink");
        }
        // Runs only with section navigation on and a restored topic id. It reopens
        // SectionPageActivity for that topic's id and module, and REORDER_TO_FRONT brings an
        // existing instance to the top instead of stacking a new one.
        if (FeatureFlags.sectionNavigationEnabled && courseTopicId != null) {
            CourseBookResponse.Modules.CourseTopics courseTopic = AttachmentRepository.getInstance(this).getCourseTopic(courseTopicId);
            Bundle extras = new Bundle();
            extras.putString("content_topic_id", courseTopic.getID());
            extras.putString("module_id", courseTopic.getModuleID());
            extras.putInt("item_clicked", 3);
            Intent sectionsPageActivityIntent = new Intent(this, SectionPageActivity.class);
            sectionsPageActivityIntent.putExtras(extras);
            sectionsPageActivityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(sectionsPageActivityIntent);
        }
        // super.onBackPressed is not called; finish alone closes the activity after the
        // bookkeeping above.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabContents:
                toggleFabMenu();
                break;
            case R.id.fabMconnect:
                // The dialog shown here is dismissed at the start of launchMConnectApp.
                loadingDialog.show();
                launchMConnectApp();
                break;
            case R.id.fabShare:
                // Shown and dismissed within the same click, around the share call.
                loadingDialog.show();
                if (FeatureFlags.shareEnabled) {
                    SMUDEUtils.shareDynamicUrl(this,String.valueOf(moduleId), contentId, String.valueOf(sectionId), courseId,String.valueOf(elementId));
                }
                if(loadingDialog!=null)
                {
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();}
                }
                break;
            case R.id.imageShare:
                // The toolbar share icon shares the same module, content, section, course and
                // element ids as the share fab, without showing the dialog.
                if (FeatureFlags.shareEnabled) {
                    SMUDEUtils.shareDynamicUrl(this,String.valueOf(moduleId), contentId, String.valueOf(sectionId), courseId,String.valueOf(elementId));
                }
                break;
            default:
        }
    }

    public final void launchMConnectApp() {
        // Dismisses the dialog shown by the fab click, then records completion the same way as
        // back and close before handing off to the other app.
        if(loadingDialog!=null) {
            if(loadingDialog.isShowing()){
                loadingDialog.dismiss();}
        }
        try {

            AttachmentRepository.getInstance(getApplicationContext()).updateElementDetails(elementId + "", "0");
            AttachmentRepository.getInstance(this).updateMaxPriority(100, elementId + "");
            ProgressCalculationUtil.makeSyncAdapterElementProgressCall(this, 100, sectionId, moduleId, elementId);
            SMUDEUtils.requestSyncAdapter();
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
        // Fixed display name and package name of the app to open.
        openExternalApp(this, "MConnect", "com.example.geofencing");
    }

    public static void openExternalApp(Context context, String appName, String packageName) {
        // Checks that the package is installed, then that it is enabled, and then starts the
        // package's launch intent; each failed check shows a short toast naming the app instead.
        boolean isAppInstalled = isAppInstalled(context, packageName);

        if (isAppInstalled) {
            boolean isAppEnabled = isAppEnabled(context, packageName);
            if (isAppEnabled) {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, appName + " app is not enabled.", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            Toast.makeText(context, appName + " app is not installed.", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that is turned into false.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppEnabled(Context context, String packageName) {
        // Returns false unless the package is found and its ApplicationInfo reports enabled.
        boolean appStatus = false;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                appStatus = applicationInfo.enabled;
            }
        } catch (PackageManager.NameNotFoundException e) {
            SMUDEUtils.printStack(e);
        }
        return appStatus;
    }

    public final void toggleFabMenu() {

        // The open and close animations run together with the main button's rotation, and
        // clickability follows the open state so hidden buttons ignore taps.
        if(fabsExpanded){
            contentsFab.startAnimation(rotateBackwardAnim);
            mconnectFab.startAnimation(fabCloseAnim);
            shareFab.startAnimation(fabCloseAnim);
            mconnectFab.setClickable(false);
            shareFab.setClickable(false);
            fabsExpanded = false;
        }
        else{
            contentsFab.startAnimation(rotateForwardAnim);
            mconnectFab.startAnimation(fabOpenAnim);
            shareFab.startAnimation(fabOpenAnim);
            mconnectFab.setClickable(true);
            shareFab.setClickable(true);
            fabsExpanded = true;
        }
    }

    public final void loadContent() {
        // The dialog is dismissed right after load returns; if load throws, the error is logged
        // and the dialog stays showing.
        loadingDialog.show();

        loadedUrl = webUrl;
        try {
            webView.load(webUrl, null);
            if(loadingDialog!=null) {
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();}
            }
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    public final void saveProgressAndFinish() {
        // Same completion bookkeeping as onBackPressed, but it finishes without the section-page
        // navigation.
        try {
            AttachmentRepository.getInstance(getApplicationContext()).updateElementDetails(elementId + "", "0");
            AttachmentRepository.getInstance(this).updateMaxPriority(100, elementId + "");
            ProgressCalculationUtil.makeSyncAdapterElementProgressCall(this, 100, sectionId, moduleId, elementId);
            SMUDEUtils.requestSyncAdapter();
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
        finish();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Lets the web view release its resources; a sync is then requested again.
            webView.onDestroy();
        }
        SMUDEUtils.requestSyncAdapter();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Web view timers and rendering are paused while the activity is hidden and restarted
            // in onResume.
            webView.pauseTimers();
            webView.onHide();
        }

        pauseTime = System.currentTimeMillis();
        long prevtime = Long.parseLong(SharedPreferencesUtil.readPreferences(this, "PREF_TOTAL_FOREGROUND_TIME", "0"));
        long difftime = pauseTime - resumeTime;
        // Milliseconds are truncated to whole seconds before being added to the stored total. For
        // example, 95,400 ms visible gives 95 s, and with 30 s already stored the new total is
        // 125.
        long timespent = TimeUnit.SECONDS.convert(difftime, TimeUnit.MILLISECONDS);
        timespent = timespent + prevtime;
        SharedPreferencesUtil.savePreferences(this, "PREF_TOTAL_FOREGROUND_TIME", String.valueOf(timespent));
        Logger.d("ContentTimer", "Time Spent--->" + Long.parseLong(SharedPreferencesUtil.readPreferences(this, "PREF_TOTAL_FOREGROUND_TIME", "0")));
        // The element is looked up by id; if it exists, its module status receives the cumulative
        // seconds as a string.
        CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(this).getElementById(elementId + "");
        if (element != null) {
            AttachmentRepository.getInstance(this).updateModuleStatus(SharedPreferencesUtil.readPreferences(this, "PREF_TOTAL_FOREGROUND_TIME", "0"),
                    element.getID()
            );
        }



    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            webView.onShow();
        }
        // Starts the visible stretch that the next onPause measures.
        resumeTime = System.currentTimeMillis();
    }

}
