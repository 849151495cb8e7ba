/* Stand-in for Picasso's Downloader (renamed in this code): loads an image Uri under a network policy. */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface Downloader {
    Response load(Uri uri, int networkPolicy) throws IOException;

    class Response {
        public final InputStream stream;
        public final Bitmap bitmap;
        public final boolean cached;
        public final long contentLength;

        /**
         * Nothing is checked here, whereas Picasso's Response constructors reject a null stream or
         * bitmap.
         */
        public Response(InputStream stream, Bitmap bitmap, boolean cached, long contentLength) {
            this.stream = stream;
            this.bitmap = bitmap;
            this.cached = cached;
            this.contentLength = contentLength;
        }

        public InputStream getInputStream() {
            return stream;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public long getContentLength() {
            return contentLength;
        }
    }
}
