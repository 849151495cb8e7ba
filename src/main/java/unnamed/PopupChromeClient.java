/*
 * Answers WebView requests for a new window by handing back a fresh WebView built on the host's
 * context.
 */
package unnamed;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class PopupChromeClient extends WebChromeClient {
    public ActivityWrapper host;

    public PopupChromeClient(ActivityWrapper activityWrapper) {
        this.host = activityWrapper;
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onCreateWindow(WebView webView, boolean z, boolean z2, Message message) {
        ((WebView.WebViewTransport) message.obj).setWebView(new WebView(this.host.context));
        // Sending the message returns the transport to WebView, and returning true then confirms
        // that a window was created.
        message.sendToTarget();
        return true;
    }
}
