/*
 * Hosts a chat assistant web page in a full-screen WebView with JavaScript on and a wide viewport.
 * Touches keep the WebView focused so the page can take input. The WebView's own lifecycle and the
 * JavaScript timers are paused and resumed together with the activity.
 */
package com.evdavia.main.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.evdavia.pcp.R;

import libs.evdavia.com.activityhandler.BaseActivity;

public class ChatWebview extends BaseActivity{
    public ImageView backButton;
    public ProgressDialog loadingDialog;
    public WebView chatWebView;

    @Override
    public void extractArguments(Bundle bundle) {

    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_chat_webview;
    }

    @Override
    public void getViewReferences() {
        chatWebView = (WebView) findViewById(R.id.webview);
        backButton = getImageView(R.id.back);
    }

    @Override
    public void initViews() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.loading_image));
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        chatWebView.getSettings().setJavaScriptEnabled(true);
        chatWebView.getSettings().setBuiltInZoomControls(false);
        chatWebView.getSettings().setDisplayZoomControls(false);
        // Wide-viewport and overview mode together scale the page to fit the screen width.
        chatWebView.getSettings().setLoadWithOverviewMode(true);
        chatWebView.getSettings().setUseWideViewPort(true);
        chatWebView.requestFocus(View.FOCUS_DOWN);
        chatWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Taking focus on both press and release lets fields inside the page get keyboard
                // input.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!view.hasFocus()) {
                            view.requestFocus();
                        }
                        break;
                }
                // Returning false leaves the touch event for the WebView to handle as usual.
                return false;
            }
        });
        chatWebView.loadUrl("https://chat-assistant.example/ChatEngine/plugin.html");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        if (chatWebView != null) {
            chatWebView.onPause();
            // pauseTimers pauses the timers shared by all WebViews in the process, which is why
            // onResume resumes them again.
            chatWebView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (chatWebView != null) {
            chatWebView.onResume();
            chatWebView.resumeTimers();
        }
    }
}
