/* Stand-in for Glide 3's FileDescriptorAssetPathFetcher (renamed in this code): opens an app asset. */
package unnamed;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class AssetFileDescriptorFetcher implements DataFetcher<ParcelFileDescriptor> {
    private final AssetManager assets;
    private final String path;
    private ParcelFileDescriptor data;

    public AssetFileDescriptorFetcher(AssetManager assets, String path) {
        this.assets = assets;
        this.path = path;
    }

    @Override
    public ParcelFileDescriptor loadData() throws IOException {
        data = assets.openFd(path).getParcelFileDescriptor();
        return data;
    }

    @Override
    public void cleanup() {
        try {
            if (data != null) data.close();
        } catch (IOException ignored) {
        }
    }
}
