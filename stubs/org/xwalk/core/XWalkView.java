// Stand-in for Crosswalk's XWalkView: a frame holding an android.webkit.WebView that does the loading; the
// Crosswalk clients are told through a WebViewClient.
package org.xwalk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.util.Map;

public class XWalkView extends FrameLayout {
    public final WebView webView;
    XWalkResourceClient resourceClient;
    XWalkUIClient uiClient;

    public XWalkView(Context context) {
        this(context, null);
    }

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(XWalkPreferences.get(XWalkPreferences.ENABLE_JAVASCRIPT));
        webView.getSettings().setAllowUniversalAccessFromFileURLs(XWalkPreferences.get(XWalkPreferences.ALLOW_UNIVERSAL_ACCESS_FROM_FILE));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Android calls this overload only from API 24 on, and the String overload is not
                // overridden, so on older devices the resource client is never asked, unlike
                // Crosswalk.
                return resourceClient != null && resourceClient.shouldOverrideUrlLoading(XWalkView.this, request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (uiClient != null) uiClient.onPageLoadStarted(XWalkView.this, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (resourceClient != null) resourceClient.onLoadFinished(XWalkView.this, url);
                // Every finished load is reported as FINISHED, and load errors never reach the
                // clients here, while Crosswalk reports FAILED or CANCELLED.
                if (uiClient != null) uiClient.onPageLoadStopped(XWalkView.this, url, XWalkUIClient.LoadStatus.FINISHED);
            }
        });
    }

    public void load(String url, String content) {
        load(url, content, null);
    }

    public void load(String url, String content, Map<String, String> headers) {
        if (content != null) webView.loadDataWithBaseURL(url, content, "text/html", "utf-8", null);
        else if (headers != null) webView.loadUrl(url, headers);
        else webView.loadUrl(url);
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        webView.evaluateJavascript(script, callback);
    }

    public XWalkSettings getSettings() {
        return new XWalkSettings(webView.getSettings());
    }

    public void setResourceClient(XWalkResourceClient client) {
        resourceClient = client;
    }

    public void setUIClient(XWalkUIClient client) {
        uiClient = client;
    }

    public void pauseTimers() {
        webView.pauseTimers();
    }

    public void resumeTimers() {
        webView.resumeTimers();
    }

    public void onHide() {
        webView.onPause();
    }

    public void onShow() {
        webView.onResume();
    }

    public void onDestroy() {
        webView.destroy();
    }

    public void clearCache(boolean includeDiskFiles) {
        webView.clearCache(includeDiskFiles);
    }
}
