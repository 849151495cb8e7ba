/*
 * Maps a URI to a file in a cache directory, using external storage when it is mounted and the
 * app's cache directory otherwise.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class ImageCache {

    public File cacheDir;

    public ImageCache(Context context) {
        //Find the dir to save cached images
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            cacheDir = new File(android.os.Environment.getExternalStorageDirectory(), "TempImages");
        else
            cacheDir = context.getCacheDir();
        // mkdirs creates any missing parent folders; its result is not checked.
        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }


    public File getCacheFile(String uri) {
        // The file name is the decimal hash code of the URI, so equal URIs always map to the same
        // file.
        String filename = String.valueOf(uri.hashCode());
        File f = new File(cacheDir, filename);
        return f;

    }
}
