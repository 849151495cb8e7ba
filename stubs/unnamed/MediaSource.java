// Stand-in for ExoPlayer's MediaSource (renamed): the address (and request headers, clip) the stand-in player opens.
package unnamed;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public abstract class MediaSource {
    public final Uri uri;
    public final Map<String, String> headers = new HashMap<>();
    public long clipStartMs, clipEndMs = Long.MIN_VALUE;

    public MediaSource(Uri uri) {
        this.uri = uri;
    }

    public static final class MediaPeriodId {
    }
}
