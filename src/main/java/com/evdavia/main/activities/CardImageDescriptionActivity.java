package com.evdavia.main.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavia.pcp.R;

import libs.evdavia.com.activityhandler.BaseActivity;

import unnamed.a92;
import unnamed.c92;
import unnamed.o82;

public class CardImageDescriptionActivity extends BaseActivity implements View.OnClickListener {

    public WebView descriptionWebView;
    public TextView courseNameText;
    public ImageView backButton;
    public String descriptionImage;
    public String titleImage;

    // Prefixes relative image sources with the content host
    public final String rewriteImageUrls(String input) {
        a92 doc = o82.a(input);
        for (c92 el : doc.h("img[src]")) {
            String src = el.b("src");
            if (!src.contains("://") && !src.startsWith("//") && !src.startsWith("data:")) {
                el.a_5("src", "https://courseware.example/" + src);
            }
        }
        return doc.toString();
    }

    @Override
    public void extractArguments(Bundle bundle) {
        descriptionImage = bundle.getString("DESCRIPTION_IMAGE", "");
        titleImage = bundle.getString("TITLE_IMAGE", "");
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_cards_image_description;
    }

    @Override
    public void getViewReferences() {
        descriptionWebView = (WebView) findViewById(R.id.announcement_fullview_description);
        descriptionWebView.setVerticalScrollBarEnabled(true);
        descriptionWebView.requestFocus();
        descriptionWebView.getSettings().setJavaScriptEnabled(true);
        backButton = (ImageView) findViewById(R.id.back);
        courseNameText = getTextView(R.id.course_name);
    }

    @Override
    public void initViews() {
        String htmlData = rewriteImageUrls(descriptionImage);
        descriptionWebView.loadData(htmlData, "text/html; charset=utf-8", "UTF-8");
        courseNameText.setText(titleImage);
        backButton.setOnClickListener(this);
        backButton.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }
}
