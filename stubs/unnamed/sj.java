/* Stand-in for Glide 3's StreamLocalUriFetcher (obfuscated name sj): opens a local Uri as a stream
 * through the ContentResolver. */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class sj implements mj<InputStream> {
    private final Context context;
    private final Uri uri;
    private InputStream data;

    public sj(Context context, Uri uri) {
        this.context = context.getApplicationContext();
        this.uri = uri;
    }

    @Override
    public InputStream loadData() throws IOException {
        data = context.getContentResolver().openInputStream(uri);
        if (data == null) throw new FileNotFoundException(uri.toString());
        return data;
    }

    @Override
    public void cleanup() {
        StreamUtils.closeQuietly(data);
    }
}
