/* Stand-in for Glide 3's StringLoader (renamed in this code): a string model becomes a Uri (a bare
 * path a file Uri) and goes to the Uri loader. */
package unnamed;

import android.net.Uri;

import java.io.File;

public class BaseLoader2<T> implements ModelLoader<String, T> {
    private final ModelLoader<Uri, T> uriLoader;

    public BaseLoader2(ModelLoader<Uri, T> uriLoader) {
        this.uriLoader = uriLoader;
    }

    @Override
    public DataFetcher<T> getResourceFetcher(String model, int width, int height) {
        if (model == null || model.isEmpty()) {
            return null;
        }
        Uri uri = model.startsWith("/") ? Uri.fromFile(new File(model)) : Uri.parse(model);
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(model));
        }
        return uriLoader.getResourceFetcher(uri, width, height);
    }
}
