/*
 * Abstract listener that receives either a loaded media browser item or the URI that failed to
 * load.
 */
package unnamed;

import android.support.v4.media.MediaBrowserCompat;

public abstract class MediaBrowserCallback
{
    public abstract void onMediaItemLoaded(
            final MediaBrowserCompat.MediaItem mediaItem);
    public abstract void onLoadError(final String uri);
}
