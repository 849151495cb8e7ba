/* Stand-in for Glide 3's StreamAssetPathFetcher (obfuscated name rj): opens an app asset as a stream. */
package unnamed;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class rj implements mj<InputStream> {
    private final AssetManager assets;
    private final String path;
    private InputStream data;

    public rj(AssetManager assets, String path) {
        this.assets = assets;
        this.path = path;
    }

    @Override
    public InputStream loadData() throws IOException {
        data = assets.open(path);
        return data;
    }

    @Override
    public void cleanup() {
        StreamUtils.closeQuietly(data);
    }
}
