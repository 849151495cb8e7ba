/* Stand-in for Glide 3's UriLoader (renamed in this code): file, content and android.resource Uris
 * get a local fetcher (file:///android_asset/ paths an asset one), http(s) Uris go to the URL loader. */
package unnamed;

import android.content.Context;
import android.net.Uri;

public abstract class BaseUriLoader<T> implements ModelLoader<Uri, T> {
    private final Context context;
    private final ModelLoader<UrlModel, T> urlLoader;

    public BaseUriLoader(Context context, ModelLoader<UrlModel, T> urlLoader) {
        this.context = context;
        this.urlLoader = urlLoader;
    }

    public abstract DataFetcher<T> buildUriFetcher(Context context, Uri uri);

    public abstract DataFetcher<T> buildStringFetcher(Context context, String assetPath);

    @Override
    public DataFetcher<T> getResourceFetcher(Uri uri, int width, int height) {
        String scheme = uri.getScheme();
        if ("file".equals(scheme) || "content".equals(scheme) || "android.resource".equals(scheme)) {
            String path = uri.toString();
            if (path.startsWith("file:///android_asset/")) {
                return buildStringFetcher(context, path.substring("file:///android_asset/".length()));
            }
            return buildUriFetcher(context, uri);
        }
        if (urlLoader != null && ("http".equals(scheme) || "https".equals(scheme))) {
            return urlLoader.getResourceFetcher(new UrlModel(uri.toString()), width, height);
        }
        return null;
    }
}
