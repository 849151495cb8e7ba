// Stand-in for AndroidX media's (support-v4) MediaBrowserCompat: its MediaItem, wrapping the platform one.
package android.support.v4.media;

import android.media.browse.MediaBrowser;

public class MediaBrowserCompat {
    public static class MediaItem {
        public final MediaBrowser.MediaItem item;

        public MediaItem(MediaBrowser.MediaItem item) {
            this.item = item;
        }
    }
}
