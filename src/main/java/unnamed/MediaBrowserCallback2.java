package unnamed;

import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;

import java.util.List;

/**
 * Callback for results of a media item request.
 *
 */
public abstract class MediaBrowserCallback2 {
    /**
     * Called with the loaded media items.
     * @param parentId the id the request was made for.
     * @param options optional bundle from the caller.
     * @param children the loaded media items.
     */
    public abstract void onItemsLoaded(String parentId, Bundle options, List<MediaBrowserCompat.MediaItem> children);

    /**
     * Called when the request failed.
     * @param parentId the id the request was made for.
     * @param options optional bundle from the caller.
     */
    public abstract void onError(String parentId, Bundle options);
}
