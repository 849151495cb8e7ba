/*
 * Shows the legal terms in a WebView with JavaScript enabled. The remote copy is loaded when the
 * network is available and the remote page flag is on; otherwise the bundled asset is shown. Back
 * opens BurgerMenu and finishes this activity.
 */
package com.evdavia.main.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import unnamed.FeatureFlags;

public class LegalTermsActivity extends Activity {

    public String pageUrl;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_terms_view);
        final WebView webView = (WebView) findViewById(R.id.webview);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent burgerMenuIntent = new Intent(LegalTermsActivity.this, BurgerMenu.class);
                startActivity(burgerMenuIntent);
                finish();
            }
        });
        pageUrl = "file:///android_asset/AndriodLegal.html";
        webView.getSettings().setJavaScriptEnabled(true);
        // The remote or bundled page is chosen once, at creation, so a network change afterwards
        // does not reload the page.
        webView.loadUrl(SMUDEUtils.isNetworkAvailable(this) && FeatureFlags.isRemoteLegalPageEnabled ? "https://legal-assets.example/AndriodLegal.html" : pageUrl);
    }
}
