/* Stand-in for Glide 3's UriLoader (obfuscated name pl): a(context, uri) gives a local fetcher,
 * a(context, assetPath) an asset one; http(s) Uris go to the URL loader. */
package unnamed;

import android.content.Context;
import android.net.Uri;

public abstract class pl<T> implements kl<Uri, T> {
    private final Context context;
    private final kl<el, T> urlLoader;

    public pl(Context context, kl<el, T> urlLoader) {
        this.context = context;
        this.urlLoader = urlLoader;
    }

    public abstract mj<T> a(Context context, Uri uri);

    public abstract mj<T> a(Context context, String assetPath);

    @Override
    public mj<T> a(Uri uri, int width, int height) {
        String scheme = uri.getScheme();
        if ("file".equals(scheme) || "content".equals(scheme) || "android.resource".equals(scheme)) {
            String path = uri.toString();
            if (path.startsWith("file:///android_asset/")) {
                return a(context, path.substring("file:///android_asset/".length()));
            }
            return a(context, uri);
        }
        if (urlLoader != null && ("http".equals(scheme) || "https".equals(scheme))) {
            return urlLoader.a(new el(uri.toString()), width, height);
        }
        return null;
    }
}
