// Stand-in for Crosswalk's XWalkSettings: hands on to the WebView's WebSettings.
package org.xwalk.core;

import android.webkit.WebSettings;

/**
 * This has only five setters and no getters; Crosswalk's XWalkSettings also has getters.
 */
public class XWalkSettings {
    final WebSettings settings;

    XWalkSettings(WebSettings settings) {
        this.settings = settings;
    }

    public void setUseWideViewPort(boolean use) {
        settings.setUseWideViewPort(use);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        settings.setLoadWithOverviewMode(overview);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    public void setDomStorageEnabled(boolean enabled) {
        settings.setDomStorageEnabled(enabled);
    }

    public void setLoadsImagesAutomatically(boolean load) {
        settings.setLoadsImagesAutomatically(load);
    }
}
