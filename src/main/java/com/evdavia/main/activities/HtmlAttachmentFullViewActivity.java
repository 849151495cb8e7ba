/*
 * Shows an HTML course attachment in an XWalk web view, restores the reader's saved scroll
 * position, and records reading progress when the user leaves. extractArguments fills the ids and
 * content that getViewReferences and initViews use. After the page loads, JavaScript callbacks
 * store the document and window heights in static fields. A gesture listener keeps the deepest
 * scrollTop reached in scrollOffset. onBackPressed turns these values into a resume percentage and
 * a progress value, writes them to SmudeDatabase and requests a sync before finishing.
 */
package com.evdavia.main.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.utilities.ProgressCalculationUtil;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.pcp.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;

import libs.evdavia.com.activityhandler.BaseActivity;
import libs.evdavia.com.logger.Logger;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

import unnamed.FeatureFlags;
import unnamed.IntentKeys;
import unnamed.FooterFragment;
import unnamed.SmudeDatabase;

public class HtmlAttachmentFullViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The three *IdText strings come straight from the intent extras and are parsed into the int
     * fields below; moduleIdText is also passed as-is when sharing.
     */
    public String fileName, moduleIdText, courseIdText, itemIdText;
    public XWalkView webView;
    public String fileUrl;
    public Button showButton;
    public String contentBody;
    public LinearLayout footerLayout;
    public ImageView backButton;
    public TextView fileNameView;
    public FrameLayout shareFrame, fabFrame;
    public int moduleId = 0, courseId = 0, itemId = 0;
    public String currentTopicId = null;
    public FloatingActionButton contentsFab, shareFab, mconnectFab;
    public Animation fabOpenAnim, fabCloseAnim, rotateForwardAnim, rotateBackwardAnim;
    public Boolean fabExpanded = false;
    public GestureDetector gestureDetector;
    /**
     * Holds the saved resume point as a percentage string, reset to "" and then reloaded from the
     * database each time a page finishes loading.
     */
    public static String lastAccessPoint = "";
    /**
     * Set by the window.innerHeight callback in onLoadFinished and read in onBackPressed; static,
     * so it keeps the last measured value across instances.
     */
    public static int windowHeight;
    /**
     * Set from document.body.scrollHeight when loading finishes; while it is 0 or less,
     * onBackPressed records the item as 100% complete.
     */
    public static int documentHeight;
    /**
     * Largest scrollTop seen since the views were set up; onBackPressed adds windowHeight to it to
     * estimate how far the user has read.
     */
    public int scrollOffset = 0;
    /**
     * Ensures the scroll-changed listener is registered only once, on the first scroll gesture.
     */
    private boolean scrollListenerAdded = false;

    @Override
    public void extractArguments(Bundle extras) {
        if (extras != null) {
            contentBody = extras.getString("CONTENTBODY");
            fileUrl = extras.getString("FILE_URL_FOR_Attachment");
            fileName = extras.getString("File_Name_For_Uri");
            moduleIdText = extras.getString(IntentKeys.moduleIdKey);
            courseIdText = extras.getString(IntentKeys.courseIdKey);
            itemIdText = extras.getString(IntentKeys.itemIdKey);
            if (extras.containsKey("current_coursetopic_id"))
                currentTopicId = extras.getString("current_coursetopic_id", null);
        }
        // Integer.parseInt throws NumberFormatException on a null or non-numeric string, so all
        // three ids must be present in the extras; a null bundle also ends here.
        moduleId = Integer.parseInt(moduleIdText);
        courseId = Integer.parseInt(courseIdText);
        itemId = Integer.parseInt(itemIdText);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_html_attachment_webview;
    }

    @Override
    public void getViewReferences() {
        webView = (XWalkView) findViewById(R.id.html_attachment_fullview_description);
        showButton = (Button) findViewById(R.id.html_attacment_fullview_showbutton);
        footerLayout = (LinearLayout) findViewById(R.id.layout_action_footer);
        backButton = (ImageView) findViewById(R.id.back_for_html);
        fileNameView = (TextView) findViewById(R.id.filename_for_html);
        shareFrame = (FrameLayout) findViewById(R.id.imageShare);
        contentsFab = (FloatingActionButton) findViewById(R.id.fabContents);
        mconnectFab = (FloatingActionButton) findViewById(R.id.fabMconnect);
        shareFab = (FloatingActionButton) findViewById(R.id.fabShare);
        fabOpenAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fabCloseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        rotateForwardAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotateBackwardAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);
        contentsFab.setOnClickListener(this);
        mconnectFab.setOnClickListener(this);
        shareFab.setOnClickListener(this);
        fabFrame = (FrameLayout) findViewById(R.id.fl_fab);
        gestureDetector = new GestureDetector(this, gestureListener);
        scrollOffset = 0;
        // Both frames start hidden; the share frame changes only in the disabled branch below,
        // where it becomes INVISIBLE.
        shareFrame.setVisibility(View.GONE);
        fabFrame.setVisibility(View.GONE);
        if(FeatureFlags.isShareEnabled)
            shareFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // currentTopicId is set only when the "current_coursetopic_id" extra was
                    // supplied.
                    CourseBookResponse.Modules.CourseTopics courseTopics = SmudeDatabase.getInstance(HtmlAttachmentFullViewActivity.this).getCourseTopic(currentTopicId);
                    SMUDEUtils.shareDynamicUrl(HtmlAttachmentFullViewActivity.this, moduleIdText, courseTopics.getID(), String.valueOf(courseId), courseTopics.getID(), String.valueOf(itemId));
                }
            });
        else
            shareFrame.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(backClickListener);
    }

    public final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    public void initViews() {
        fileNameView.setText(fileName);
        if (contentBody != null) {
            // The HTML is loaded with a null URL, so relative image paths would not resolve; they
            // are rewritten to absolute ones first.
            String content = prefixImageSources(contentBody);
            try {
                webView.load(null, content);
            } catch (Exception e) {
            }
        }
        // fileUrl must not be null here; the literal string "null" is treated the same as an empty
        // value and hides the button.
        showButton.setVisibility(!fileUrl.equals("null") && !fileUrl.isEmpty() ? View.VISIBLE: View.GONE);
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFile(fileUrl);
            }
        });
        // The resource client and the footer are set up only when there is HTML to show.
        if (contentBody != null) {
            webView.setResourceClient(new XWalkResourceClient(webView) {
                @Override
                public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
                    // Returning false lets the web view load every link itself instead of passing
                    // it to another app.
                    return false;
                }

                @Override
                public void onLoadFinished(XWalkView view, String url) {
                    // The height arrives as a string and is parsed here. Example: a saved access
                    // point of "25" and a scrollHeight of 4000 scroll the page to 1000 pixels.
                    view.evaluateJavascript("document.body.scrollHeight", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            lastAccessPoint = "";
                            int documentScroll = Integer.parseInt(value);
                            Logger.d("slm unit", "document  height is " + documentScroll);
                            documentHeight = documentScroll;
                            final SmudeDatabase smudeDatabase = SmudeDatabase.getInstance(HtmlAttachmentFullViewActivity.this);
                            // The saved access point is looked up by the item id as a string; a
                            // null or empty value leaves the page at the top.
                            lastAccessPoint = smudeDatabase.getElementById("" + itemId).getLastAccessPoint();
                            // The saved access point is a percentage of the document height
                            float lastScrollPosition = 0;
                            if (lastAccessPoint != null && !lastAccessPoint.isEmpty()) {
                                lastScrollPosition = Float.parseFloat(lastAccessPoint) / 100 * documentScroll;
                            }
                            // Loading a javascript: URL sets scrollTop on the page already shown;
                            // the pixel value is rounded to a whole number.
                            webView.load("javascript:document.body.scrollTop =" + Math.round(lastScrollPosition), null);
                        }
                    });
                    // This query runs independently of the one above, so either callback may
                    // finish first; only onBackPressed uses windowHeight.
                    view.evaluateJavascript("window.innerHeight", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            int viewHeight = Integer.parseInt(value);
                            Logger.d("slm unit", "Scroll bar height is " + viewHeight);
                            windowHeight = viewHeight;
                        }
                    });
                }
            });
            // The stored total foreground time is reset to "0" each time HTML content is opened.
            SharedPreferencesUtil.savePreferences(this, "PREF_TOTAL_FOREGROUND_TIME", "0");
            // The footer fragment is placed inside footerLayout, using that layout's id as its
            // container.
            replaceFragment(new FooterFragment(), null, footerLayout.getId());
        }
    }


    /**
     * Rewrites every img src that does not already contain the fixed site prefix and is not
     * absolute. A src counts as absolute if it starts with a scheme (a letter, then letters,
     * digits, '+', '.' or '-', then ':') or with "//". Example: "images/a.png" gets the prefix;
     * "data:..." and "//host/a.png" stay unchanged. The whole parsed document is returned,
     * including the html, head and body wrapper that Jsoup adds.
     */
    private String prefixImageSources(String contentBody) {
        Document document = Jsoup.parse(contentBody);
        for (Element image : document.select("img[src]")) {
            String imageSrc = image.attr("src");
            if (!imageSrc.contains("https://learning.example/") && !imageSrc.matches("(?s)^([a-zA-Z][a-zA-Z0-9+.-]*:|//).*")) {
                image.attr("src", "https://learning.example/" + imageSrc);
            }
        }
        return document.toString();
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the three floating buttons, which all use this activity as their
        // listener.
        switch (v.getId()) {
            case R.id.fabContents:
                toggleFabMenu();
                break;
            case R.id.fabMconnect:
                launchMconnect();
                break;
            case R.id.fabShare:
                // The share lookup and call are wrapped so that a failure is only logged and the
                // screen stays open.
                try {
                    if(FeatureFlags.isShareEnabled) {
                        CourseBookResponse.Modules.CourseTopics courseTopics = SmudeDatabase.getInstance(HtmlAttachmentFullViewActivity.this).getCourseTopic(currentTopicId);
                        SMUDEUtils.shareDynamicUrl(this, moduleIdText, courseTopics.getID(), String.valueOf(courseId), courseTopics.getID(), String.valueOf(itemId));
                    }
                } catch (Exception e) {
                    SMUDEUtils.printStack(e);
                }
                break;
        }
    }

    /**
     * fabExpanded tracks the menu state. The two secondary buttons are made clickable only while
     * the menu is expanded, and the main button rotates forward or back to match.
     */
    private void toggleFabMenu() {
        if(fabExpanded) {
            contentsFab.startAnimation(rotateBackwardAnim);
            mconnectFab.startAnimation(fabCloseAnim);
            shareFab.startAnimation(fabCloseAnim);
            mconnectFab.setClickable(false);
            shareFab.setClickable(false);
            fabExpanded = false;
        } else {
            contentsFab.startAnimation(rotateForwardAnim);
            mconnectFab.startAnimation(fabOpenAnim);
            shareFab.startAnimation(fabOpenAnim);
            mconnectFab.setClickable(true);
            shareFab.setClickable(true);
            fabExpanded = true;
        }
    }

    /**
     * Marks the item as 100% complete and requests a sync before trying to open the external app,
     * so progress is recorded even if that app is missing.
     */
    private void launchMconnect() {
        try{
            final SmudeDatabase smudeDatabase = SmudeDatabase.getInstance(this);
            smudeDatabase.updateMaxPriority(100, ""+itemId);
            ProgressCalculationUtil.makeSyncAdapterElementProgressCall(this, 100, courseId, moduleId, itemId);
            SMUDEUtils.requestSyncAdapter();
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
        // This runs even when the progress update above threw, because that exception is caught
        // and only logged.
        launchAppOrNotify(HtmlAttachmentFullViewActivity.this,"MConnect","com.hdfclife.geofencing");
    }

    /**
     * Checks first that the package is installed and then that it is enabled; if either check
     * fails, a short toast names the app instead.
     */
    public static void launchAppOrNotify(Context ctx, String appName, String appId) {
        if (isAppInstalled(ctx, appId)) {
            if (isAppEnabled(ctx, appId)) {
                Intent mIntent = ctx.getPackageManager().getLaunchIntentForPackage(appId);
                ctx.startActivity(mIntent);
            } else
                Toast.makeText(ctx, appName + " app is not enabled.", Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(ctx, appName + " app is not installed.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only NameNotFoundException is turned into false; any other exception propagates to the
     * caller.
     */
    public static boolean isAppInstalled(Context context, String appId) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(appId, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns false when the package is not found, after logging the stack trace.
     */
    public static boolean isAppEnabled(Context context, String packageName) {
        boolean appStatus = false;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (ai != null) appStatus = ai.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            SMUDEUtils.printStack(e);
        }
        return appStatus;
    }

    /**
     * Never consumes events, since both overrides return false; it is used only to notice the
     * first scroll.
     */
    public GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false from onDown does not stop onScroll from being reported here, because
            // the detector is fed every event from dispatchTouchEvent.
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (scrollListenerAdded)
                return false;
            scrollListenerAdded = true;
            webView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // Each scroll change queries scrollTop asynchronously and keeps only the
                    // maximum. Example: scrolling to 800 and then back to 300 leaves scrollOffset
                    // at 800.
                    webView.evaluateJavascript("document.body.scrollTop", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            int offset = Integer.parseInt(value);
                            Logger.d("slm Unit", "present scroll position" + offset);
                            if (scrollOffset < offset)
                                scrollOffset = offset;
                        }
                    });
                }
            });
            return false;
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The superclass is called first so the views still receive the touch; the detector then
        // sees every event, and its result is what this method returns.
        super.dispatchTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // With no HTML body, the item is recorded as fully complete at once. Otherwise the scroll
        // position is read asynchronously, so the summary-card and finish steps below do not wait
        // for that callback.
        try {
            if(contentBody == null || contentBody.isEmpty()) {
                final SmudeDatabase smudeDatabase = SmudeDatabase.getInstance(this);
                smudeDatabase.updateMaxPriority(100, ""+itemId);
                ProgressCalculationUtil.makeSyncAdapterElementProgressCall(HtmlAttachmentFullViewActivity.this, 100, courseId, moduleId, itemId);
                SMUDEUtils.requestSyncAdapter();
            } else {
                webView.evaluateJavascript("document.body.scrollTop", new ValueCallback<String>() {
                    int learningElementProgress = 0, documentIntHeight = 0;
                    float learningContentCompletedPct = 0;

                    @Override
                    public void onReceiveValue(String value) {
                        try {
                            int documentScroll = Integer.parseInt(value);
                            Logger.d("slm unit", "document  height is " + documentScroll);
                            // A documentHeight of 0 or less means the page height was never
                            // measured, so the item is recorded as 100% complete.
                            documentIntHeight = documentHeight;
                            if (documentIntHeight <= 0) {
                                final SmudeDatabase smudeDatabase = SmudeDatabase.getInstance(HtmlAttachmentFullViewActivity.this);
                                smudeDatabase.updateMaxPriority(100, ""+itemId);
                                ProgressCalculationUtil.makeSyncAdapterElementProgressCall(HtmlAttachmentFullViewActivity.this, 100, courseId, moduleId, itemId);
                            } else {
                                // Example: with documentHeight 5000, windowHeight 800, scrollTop
                                // 2000 and scrollOffset 3400, the resume point is 40% and the
                                // completed share is (3400+800)*100/5000 = 84%.
                                float documentScrollPct = documentScroll * 100f / documentHeight;
                                learningContentCompletedPct = (scrollOffset + windowHeight) * 100f / documentHeight;
                                // Near the end of the document the saved position starts over from the top
                                if (Math.round(documentScrollPct) > 96 || documentScroll + windowHeight >= documentHeight * 0.96)
                                    documentScrollPct = 0;
                                final SmudeDatabase smudeDatabase = SmudeDatabase.getInstance(HtmlAttachmentFullViewActivity.this);
                                // Saves the rounded resume percentage as the item's last access
                                // point, which onLoadFinished reads back on the next visit.
                                smudeDatabase.updateElementDetails("" + itemId, String.valueOf(Math.round(documentScrollPct)));
                                // The larger of the stored progress and this session's progress is
                                // kept. Any value above 96 is recorded as 100, so a stored 70 with
                                // a current 84 gives 84, while a current 97 gives 100.
                                learningElementProgress = smudeDatabase.getLearningElementProgress("" + itemId);
                                if (Math.round(learningContentCompletedPct) > learningElementProgress)
                                    learningElementProgress = Math.round(learningContentCompletedPct);
                                int maxPriority = learningElementProgress <= 96 ? learningElementProgress : 100;
                                smudeDatabase.updateMaxPriority(Math.round(maxPriority), ""+itemId);
                                // The sync call is given this session's completed percentage, not
                                // the merged maximum saved just above.
                                ProgressCalculationUtil.makeSyncAdapterElementProgressCall(HtmlAttachmentFullViewActivity.this, Math.round(learningContentCompletedPct), courseId, moduleId, itemId);
                            }
                            // A sync is requested on both branches, once the values above have
                            // been saved.
                            SMUDEUtils.requestSyncAdapter();

                        } catch (Exception e) {
                        }
                    }
                });
            }
        } catch (Exception e) {
            final SmudeDatabase smudeDatabase = SmudeDatabase.getInstance(this);
            smudeDatabase.updateMaxPriority(100, ""+itemId);
            ProgressCalculationUtil.makeSyncAdapterElementProgressCall(this, 100, courseId, moduleId, itemId);
            SMUDEUtils.requestSyncAdapter();
            SMUDEUtils.printStack(e);
        }
        // When summary cards are enabled and a topic id was passed, the summary screen is opened
        // with item_clicked 3, reusing an existing instance if there is one.
        if(FeatureFlags.isSummaryCardsEnabled && currentTopicId!=null) {
            CourseBookResponse.Modules.CourseTopics courseTopics = SmudeDatabase.getInstance(this).getCourseTopic(currentTopicId);
            Bundle bundle = new Bundle();
            bundle.putString("content_topic_id", courseTopics.getID());
            bundle.putString("module_id", courseTopics.getModuleID());
            bundle.putInt("item_clicked", 3);
            Intent intent = new Intent(this, SummaryCardsActivity.class);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        // The static flag is cleared so that only one back press returns to the section page,
        // which is opened on top of a cleared stack.
        if (IntentKeys.returnToSectionPage) {
            IntentKeys.returnToSectionPage = false;
            Intent i = new Intent(this, SectionPageActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
        finish();
    }

    /**
     * A local File URI is built from the path. The MIME type is chosen by substring tests in
     * order: ".ppt" also matches ".pptx", and ".doc" also matches ".docx". An extension that
     * matches none of the tests leaves the intent with no data or type set.
     */
    private void openFile(String path) {
        try {
            Log.d("StudyMaterialRV", "path :: " + path);
            File file = new File(path);
            Uri uri = Uri.fromFile(file);
            // Archives are opened without a MIME type and without a handler check, so a missing
            // handler throws into the outer catch.
            if (uri.toString().contains(".zip") || uri.toString().contains(".rar")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (uri.toString().contains(".ppt") || uri.toString().contains(".pptx")) {
                    intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                } else if (uri.toString().contains(".doc") || uri.toString().contains(".docx")) {
                    intent.setDataAndType(uri, "application/msword");
                } else if (uri.toString().contains(".xls") || uri.toString().contains(".xlsx")) {
                    intent.setDataAndType(uri, "application/vnd.ms-excel");
                } else if (uri.toString().contains(".txt")) {
                    intent.setDataAndType(uri, "text/plain");
                } else if (uri.toString().contains(".pdf")) {
                    intent.setDataAndType(uri, "application/pdf");
                } else if (uri.toString().contains(".rtf")) {
                    intent.setDataAndType(uri, "application/rtf");
                }
                try {
                    // Checking for a handler before starting avoids ActivityNotFoundException;
                    // when there is no handler, the toast below is shown instead.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                        return;
                    }
                } catch (Exception e) {
                    SMUDEUtils.printStack(e);
                    return;
                }
                try {
                    Toast.makeText(HtmlAttachmentFullViewActivity.this, "Kindly install requisite app (MS Excel / MS Word / MS Power Point) to play the content.", Toast.LENGTH_SHORT).show();
                    Log.d("", "No Intent available to handle action");
                } catch (Exception e1) {
                    SMUDEUtils.printStack(e1);
                }
            }
        } catch (Exception e) {
            Log.d("went to exception", ">>>>");
            try {
                // The fallback parses the fileUrl field rather than the path parameter; the only
                // caller passes fileUrl, so the two are the same.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fileUrl)));
            } catch (ActivityNotFoundException ex) {
                SMUDEUtils.printStack(ex);
            }
        }
    }
}
