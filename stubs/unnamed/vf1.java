/* Stand-in for Universal Image Loader's SimpleImageLoadingListener (obfuscated name vf1). */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

public class vf1 implements ImageLoadingListener {
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ImageLoadingFailReason failReason) {
        // Only the cause survives rewrapping, while UIL's FailReason also carries a type.
        onLoadingFailed(imageUri, view, failReason instanceof xe1 ? (xe1) failReason : new xe1(failReason.cause));
    }

    public void onLoadingFailed(String imageUri, View view, xe1 failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
