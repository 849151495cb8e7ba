/* Stand-in for Universal Image Loader's ImageLoader (obfuscated name qe1): c() = getInstance,
 * a(config) = init, b() = isInited, a(uri, view[, options]) = displayImage, a(uri, listener) = loadImage. */
package unnamed;

import android.widget.ImageView;

public class qe1 extends RemoteImageLoader {
    private static qe1 instance;

    public static synchronized qe1 c() {
        if (instance == null) instance = new qe1();
        return instance;
    }

    public void a(ImageLoaderConfig config) {
        init(config);
    }

    public boolean b() {
        return isInitialized();
    }

    public void a(String uri, ImageView view) {
        display(uri, view, null, null, null);
    }

    public void a(String uri, ImageView view, DisplayOptions options) {
        display(uri, view, options, null, null);
    }

    public void a(String uri, vf1 listener) {
        display(uri, null, null, listener, null);
    }
}
