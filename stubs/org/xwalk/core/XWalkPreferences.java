// Stand-in for Crosswalk's XWalkPreferences: the values apply to WebViews made after they are set.
package org.xwalk.core;

import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public final class XWalkPreferences {
    public static final String REMOTE_DEBUGGING = "remote-debugging", ENABLE_JAVASCRIPT = "enable-javascript",
            ALLOW_UNIVERSAL_ACCESS_FROM_FILE = "allow-universal-access-from-file";
    static final Map<String, Boolean> values = new HashMap<>();

    /**
     * Any key is stored here, while Crosswalk throws for a key it does not know.
     */
    public static synchronized void setValue(String key, boolean value) {
        values.put(key, value);
        if (REMOTE_DEBUGGING.equals(key)) WebView.setWebContentsDebuggingEnabled(value);
    }

    static synchronized boolean get(String key) {
        Boolean v = values.get(key);
        return v != null ? v : ENABLE_JAVASCRIPT.equals(key);
    }
}
