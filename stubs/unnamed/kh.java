// Stand-in for com.android.volley.toolbox.Volley (obfuscated): a(context) = newRequestQueue.
package unnamed;

import android.content.Context;

public class kh {
    public static qg a(Context context) {
        return new qg();
    }
}
