// Stand-in for Crosswalk's XWalkCookieManager: hands on to android.webkit.CookieManager.
package org.xwalk.core;

import android.webkit.CookieManager;

public class XWalkCookieManager {
    final CookieManager cookies = CookieManager.getInstance();

    public void removeAllCookie() {
        cookies.removeAllCookies(null);
    }

    public void removeSessionCookie() {
        cookies.removeSessionCookies(null);
    }

    /**
     * Empty here, while Crosswalk's call removes the expired cookies.
     */
    public void removeExpiredCookie() {
        // WebView drops expired cookies itself
    }

    public void setAcceptCookie(boolean accept) {
        cookies.setAcceptCookie(accept);
    }

    public void setAcceptFileSchemeCookies(boolean accept) {
        CookieManager.setAcceptFileSchemeCookies(accept);
    }
}
