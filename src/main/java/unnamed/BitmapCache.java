/*
 * Caches bitmaps by URL in a synchronized map of soft references, so the garbage collector can
 * reclaim them under memory pressure.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BitmapCache {
    public Map<String, SoftReference<Bitmap>> cache = Collections.synchronizedMap(
            new HashMap<String, SoftReference<Bitmap>>());

    public Bitmap getBitmap(String url) {
        if (!cache.containsKey(url))
            return null;

        SoftReference<Bitmap> ref = cache.get(url);
        // This returns null when the collector has cleared the bitmap, even though the key is
        // still present.
        return ref.get();
    }

    public void putBitmap(String url, Bitmap bitmap) {
        // Putting the same URL again replaces the earlier reference.
        cache.put(url, new SoftReference<Bitmap>(bitmap));
    }
}
