// Stand-in for ExoPlayer's MediaSource (obfuscated name); a(handler, listener) = addEventListener.
package unnamed;

import android.net.Uri;
import android.os.Handler;

public abstract class dc0 extends MediaSource {
    public dc0(Uri uri) {
        super(uri);
    }

    public void a(Handler handler, ec0 listener) {
    }
}
