/* Stand-in for Picasso's RequestHandler (renamed in this code): loads the requests it can handle
 * into a Result (a bitmap or a stream, with where it came from). */
package unnamed;

import android.graphics.Bitmap;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;

public abstract class RequestHandler {
    public abstract boolean canHandle(Request request);

    public abstract Result load(Request request, int networkPolicy) throws IOException;

    public int getRetryCount() {
        return 0;
    }

    public boolean shouldRetry(boolean airplaneMode, NetworkInfo info) {
        return false;
    }

    public boolean supportsRetry() {
        return false;
    }

    public static class Result {
        public final Bitmap bitmap;
        public final InputStream stream;
        public final ImageLoader.Source source;

        public Result(Bitmap bitmap, ImageLoader.Source source) {
            this(bitmap, null, source);
        }

        public Result(InputStream stream, ImageLoader.Source source) {
            this(null, stream, source);
        }

        private Result(Bitmap bitmap, InputStream stream, ImageLoader.Source source) {
            this.bitmap = bitmap;
            this.stream = stream;
            this.source = source;
        }
    }
}
