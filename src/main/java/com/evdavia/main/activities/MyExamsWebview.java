/*
 * Shows the signed-in user's exam page inside a WebView, with a back image as the only way to
 * leave the screen. initViews shows a blocking spinner and configures the WebView, then loadExamId
 * reads the exam id from the local database. The exam URL is loaded with token headers only when
 * an id is found and the encryptedUrlsEnabled flag is on. The spinner closes when a page finishes
 * loading, or at once when nothing is loaded. Page permission requests are granted only for the
 * API base URL's scheme and host, and WebView timers follow the activity's pause and resume.
 */
package com.evdavia.main.activities;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.utilities.CursorUtils;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import java.util.HashMap;
import java.util.Map;

import libs.evdavia.com.activityhandler.BaseActivity;
import libs.evdavia.com.logger.Logger;

import unnamed.ApiUrlProvider;
import unnamed.FeatureFlags;
import unnamed.EncryptedStrings;
import unnamed.ElementMapper;
import unnamed.AppDatabase;
import unnamed.AttachmentRepository;

/**
 * This class is used to load the user's exams in a web view
 **/
public class MyExamsWebview extends BaseActivity {

    /**
     * Web view
     */
    public WebView webView;

    /**
     * Progress dialog
     */
    public ProgressDialog progressDialog;

    /**
     * Back button
     */
    public ImageView backButton;

    /**
     * Exam Id
     */
    public String examId = null;

    /**
     * Load user examId from sqlite db
     */
    public final void loadExamId() {
        // Reads every row the query returns; examId is only ever assigned, never cleared, so if
        // the query is empty or fails the field keeps its previous value, which is null on first
        // use.
        AttachmentRepository appDb = AppDatabase.getInstance(SMUDEApp.getInstance().getApplicationContext());
        Cursor c = appDb.queryApiKeyRows();
        try {
            ElementMapper m = new ElementMapper();
            try {
                if (CursorUtils.isCursorUsable(c)) {
                    c.moveToFirst();
                    // The last row wins
                    while (!c.isAfterLast()) {
                        // The column must hold a decimal integer; a value like "12a" throws
                        // NumberFormatException, which ends the loop, leaves examId at the value
                        // from earlier rows, and still closes the cursor.
                        String ss = CursorUtils.getString(c, EncryptedStrings.EXAM_ID_COLUMN);
                        int h = Integer.parseInt(ss);
                        examId = m.toElementId(h);
                        c.moveToNext();
                    }
                }
            } catch (Exception e) {
                // Ignored, examId stays as it is
            } finally {
                // Runs on success and on failure alike, so the cursor is released even when
                // parsing throws.
                CursorUtils.closeCursor(c);
            }
        } catch (Exception e) {
            // Ignored
        }

    }

    @Override
    public void extractArguments(Bundle extras) {

    }

    @Override
    public void getViewReferences() {
        webView = findViewById(R.id.webview);
        backButton = getImageView(R.id.back);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_my_exams_webview;
    }

    @Override
    public void initViews() {

        // Shown before anything loads and not cancelable, so the user waits until onPageFinished
        // or one of the dismiss calls below closes it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_text));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        // Requests focus on press and release so form fields inside the page can take keyboard
        // input; returning false lets the WebView still handle the touch itself.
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

        // Remote inspection of the page is switched on only for debuggable builds on KitKat or
        // newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        String accecss_token;
        String refresh_token;
        Map<String, String> map;

        // Called before the exam id and headers are read, so the request below is built after it
        // has run.
        SMUDEUtils.updateToken();
        loadExamId();

        // Without an exam id nothing is loaded and the spinner is closed immediately.
        if (examId != null) {
            if (FeatureFlags.encryptedUrlsEnabled) {
                String myString = examId + "YOUR_SALT_HERE";
                byte[] data = myString.getBytes();
                String enc = Base64.encodeToString(data, Base64.DEFAULT);
                // Base64.DEFAULT ends its output with a line break; trim removes it so it doesn't
                // land inside the URL path.
                enc = enc.trim();
                Logger.d("AppLog", "Encrypt:" + enc);
                accecss_token = ApiConstants.ACCESSTOKENVAL;
                refresh_token = ApiConstants.REFRESHTOKENVAL;
                map = new HashMap<>();
                map.put("access_token", ApiConstants.ACCESSTOKENVAL);
                map.put("refresh_token", ApiConstants.REFRESHTOKENVAL);

                // The URL path carries the exam id, its Base64 form and the login name; the
                // two-entry map is sent as extra HTTP request headers with this load.
                webView.loadUrl(ApiUrlProvider.getBaseUrl() + "?q=MULNQuiz/MyExams/" + examId + "/" + enc + "/" + SMUDEUtils.getLoginName(this) + "&lightBox=true", map);
            } else {
                String myString = examId + "YOUR_SALT_HERE";
                byte[] data = myString.getBytes();
                String enc = Base64.encodeToString(data, Base64.DEFAULT);
                enc = enc.trim();
                Logger.d("AppLog", "Encrypt:" + enc);
                Logger.d("AppLog", "URL " + ApiUrlProvider.getBaseUrl() + "?q=MULNQuiz/MyExams/" + examId + "/" + enc + "/" + SMUDEUtils.getLoginName(this) + "&lightBox=true");
                progressDialog.dismiss();
            }
        } else {
            progressDialog.dismiss();
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d("WebView", "onPageStarted " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("WebView", "onPageFinished " + url);
                // The checks let this run on every page finish, including redirects and later
                // navigations, after the dialog has already been dismissed.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        /* Grants the permissions requested by pages served from the API base URL */
        webView.setWebChromeClient(new WebChromeClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // Grants every requested resource, such as camera or microphone, only when the
                // requesting origin matches the API base URL; every other origin is denied.
                if (isBaseUrlOrigin(request.getOrigin())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Compares scheme and host ignoring case and ignores port and path, so an uppercase origin
     * scheme or host still matches. A null origin, or one without a scheme or host, returns false;
     * a null base URL becomes the string "null", which parses with no scheme, so nothing matches.
     */
    private static boolean isBaseUrlOrigin(Uri origin) {
        if (origin == null || origin.getScheme() == null || origin.getHost() == null) {
            return false;
        }
        Uri base = Uri.parse(String.valueOf(ApiUrlProvider.getBaseUrl()));
        return origin.getScheme().equalsIgnoreCase(base.getScheme())
                && origin.getHost().equalsIgnoreCase(base.getHost());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        return super.dispatchKeyEvent(event);
    }

    /**
     * Leaving out the superclass call makes the system back key do nothing, so the back image's
     * finish call is the way out of this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause before getViewReferences has set webView; pauseTimers
        // affects the JavaScript timers of all WebViews in the process, not just this one.
        if (webView != null) {
            webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes those process-wide timers to match the pause.
        if (webView != null) {
            webView.resumeTimers();
        }
    }
}
