// Stand-in for ExoPlayer's ExtractorMediaSource (obfuscated name).
package unnamed;

import android.net.Uri;
import android.os.Handler;

public class zb0 extends dc0 {
    public zb0(Uri uri, zi0.a dataSourceFactory, o50 extractors, Handler handler, Object listener) {
        super(uri);
        // Copies headers once, unlike ExoPlayer's lazy factory.
        headers.putAll(dataSourceFactory.b().map);
    }
}
