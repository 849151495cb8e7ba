// Stand-in for ExoPlayer's ExtractorMediaSource (renamed).
package unnamed;

import android.net.Uri;
import android.os.Handler;

public class ProgressiveMediaSource extends dc0 {
    /**
     * The extractors, handler and listener are ignored here, unlike ExoPlayer; only the factory's
     * request headers are kept.
     */
    public ProgressiveMediaSource(Uri uri, HttpHeaderBuilder.Factory dataSourceFactory, ExtractorsFactory extractors,
            Handler handler, Object listener) {
        super(uri);
        headers.putAll(dataSourceFactory.getRequestProperties().map);
    }
}
