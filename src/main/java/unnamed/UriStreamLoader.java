/*
 * Loads InputStreams for Uri models. The nested Factory builds one around the el-to-InputStream
 * loader that multiFactory returns. Of the two a overrides, a plain Uri yields an sj, and an asset
 * path yields an rj over the application context's AssetManager.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public class UriStreamLoader extends pl<InputStream> implements zl<Uri> {

    /**
     * A Factory for Uris.
     */
    public static class Factory implements ll<Uri, InputStream> {
        @Override
        public kl<Uri, InputStream> a(Context context, dl multiFactory) {
            return new UriStreamLoader(context, multiFactory.a(el.class, InputStream.class));
        }

        @Override
        public void a() {
            // Do nothing.
        }
    }

    public UriStreamLoader(Context context, kl<el, InputStream> urlLoader) {
        super(context, urlLoader);
    }

    @Override
    public mj<InputStream> a(Context context, Uri uri) {
        return new sj(context, uri);
    }

    @Override
    public mj<InputStream> a(Context context, String assetPath) {
        return new rj(context.getApplicationContext().getAssets(), assetPath);
    }
}
