/* Stand-in for Glide 3's FileDescriptorLocalUriFetcher (renamed in this code): opens a local Uri
 * through the ContentResolver. */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class UriFileDescriptorFetcher implements DataFetcher<ParcelFileDescriptor> {
    private final Context context;
    private final Uri uri;
    private ParcelFileDescriptor data;

    public UriFileDescriptorFetcher(Context context, Uri uri) {
        this.context = context.getApplicationContext();
        this.uri = uri;
    }

    @Override
    public ParcelFileDescriptor loadData() throws IOException {
        data = context.getContentResolver().openFileDescriptor(uri, "r");
        if (data == null) throw new FileNotFoundException(uri.toString());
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
