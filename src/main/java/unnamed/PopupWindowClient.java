/*
 * WebChromeClient that answers page requests to open a new window by giving the WebView a fresh
 * WebView built on the wrapper's activity.
 */
package unnamed;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class PopupWindowClient extends WebChromeClient {
    public ActivityWrapper wrapper;

    public PopupWindowClient(ActivityWrapper activityWrapper) {
        this.wrapper = activityWrapper;
    }

    @Override
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        WebView webView2 = new WebView(this.wrapper.activity);
        ((WebView.WebViewTransport) message.obj).setWebView(webView2);
        // The new WebView must be set on the transport before the message is sent. Returning true
        // tells the WebView that a window was supplied.
        message.sendToTarget();
        return true;
    }
}
