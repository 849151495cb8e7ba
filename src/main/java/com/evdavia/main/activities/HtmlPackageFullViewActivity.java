package com.evdavia.main.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.evdavia.pcp.R;

import java.io.File;

import libs.evdavia.com.activityhandler.BaseActivity;

/*
 * Full-screen viewer of an unpacked HTML package: loads the package's start page (CONTENTBODY,
 * a local file path) in a WebView under the element's name (ElementName).
 */
public class HtmlPackageFullViewActivity extends BaseActivity implements View.OnClickListener {
    public String startPage;
    public String elementName;
    public WebView webView;

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_content_viewer;
    }

    @Override
    public void getViewReferences() {
        webView = findViewById(R.id.viewer_web);
    }

    @Override
    public void extractArguments(Bundle args) {
        startPage = args.getString("CONTENTBODY");
        elementName = args.getString("ElementName");
    }

    @Override
    public void initViews() {
        getTextView(R.id.viewer_title).setText(elementName);
        findViewById(R.id.viewer_close).setOnClickListener(this);
        findViewById(R.id.viewer_prev).setVisibility(View.GONE);
        findViewById(R.id.viewer_next).setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        if (startPage != null) {
            webView.loadUrl(startPage.startsWith("file:") || startPage.startsWith("http")
                    ? startPage : Uri.fromFile(new File(startPage)).toString());
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
