/* Stand-in for Universal Image Loader's ImageLoadingListener (renamed in this code); callbacks run
 * on the main thread. */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadingListener {
    default void onLoadingStarted(String imageUri, View view) {
    }

    default void onLoadingFailed(String imageUri, View view, ImageLoadingFailReason failReason) {
    }

    default void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    default void onLoadingCancelled(String imageUri, View view) {
    }
}
