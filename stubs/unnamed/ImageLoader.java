/* Stand-in for two image loaders the code names ImageLoader: Universal Image Loader's ImageLoader
 * (getInstance / init / isInited / displayImage) and Picasso (with(ctx).load(url).placeholder()
 * .error().into(view), and Source = Picasso.LoadedFrom). Both load through RemoteImageLoader. */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoader extends RemoteImageLoader {
    public enum Source { MEMORY, DISK, NETWORK }

    private static ImageLoader instance;
    private Context context;
    private String url;
    private final DisplayOptions request = new DisplayOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

    public static synchronized ImageLoader getInstance() {
        if (instance == null) instance = new ImageLoader();
        return instance;
    }

    public boolean isInited() {
        return isInitialized();
    }

    public void displayImage(String uri, ImageView view) {
        display(uri, view, null, null, null);
    }

    public void displayImage(String uri, ImageView view, DisplayOptions options) {
        display(uri, view, options, null, null);
    }

    public void displayImage(String uri, ImageView view, ImageLoadingListener listener) {
        display(uri, view, null, listener, null);
    }

    /** Picasso style: a one-off request; Picasso caches in memory and on disk. */
    public static ImageLoader with(Context context) {
        ImageLoader r = new ImageLoader();
        r.context = context;
        return r;
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader placeholder(int drawable) {
        request.loadingImage = drawable;
        return this;
    }

    public ImageLoader error(int drawable) {
        request.failImage = drawable;
        request.emptyUriImage = drawable;
        return this;
    }

    public void into(ImageView view) {
        display(url, view, request, null, context);
    }
}
