/*
 * Shows a card's HTML description in a WebView, with the title from the extras. Before the HTML is
 * loaded, image sources without a host are rewritten onto the content host.
 */
package com.evdavia.main.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavia.pcp.R;

import libs.evdavia.com.activityhandler.BaseActivity;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;


public class CardImageDescriptionActivity extends BaseActivity implements View.OnClickListener {

    public WebView descriptionWebView;
    public TextView courseNameText;
    public ImageView backButton;
    public String descriptionImage;
    public String titleImage;

    // Prefixes relative image sources with the content host
    public final String rewriteImageUrls(String input) {
        Document doc = Jsoup.parse(input);
        // Only img elements that have a src attribute are visited.
        for (Element el : doc.select("img[src]")) {
            String src = el.attr("src");
            // Sources with a scheme, protocol-relative sources and data URIs are left alone. A
            // bare path such as "img/a.png" gets the host prefix.
            if (!src.contains("://") && !src.startsWith("//") && !src.startsWith("data:")) {
                el.attr("src", "https://courseware.example/" + src);
            }
        }
        // Jsoup parses the input as a full document, so the returned string is wrapped in html,
        // head and body elements.
        return doc.toString();
    }

    @Override
    public void extractArguments(Bundle bundle) {
        // The extras carry the HTML itself under DESCRIPTION_IMAGE. Missing keys give empty
        // strings, and the bundle must be non-null.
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
        // The rewritten HTML is loaded directly as UTF-8 text/html content rather than from a URL.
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
