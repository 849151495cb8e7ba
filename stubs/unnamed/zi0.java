// Stand-in for ExoPlayer's HttpDataSource (obfuscated name): Factory a, HttpDataSourceException c,
// InvalidResponseCodeException e (c = response code); c.b.a is the request's address.
package unnamed;

import android.net.Uri;

import java.io.IOException;

public interface zi0 {
    interface a extends mi0.a {
        HttpSource.RequestHeaders b();
    }

    final class DataSpec {
        public final Uri a;

        public DataSpec(Uri uri) {
            a = uri;
        }

        @Override
        public String toString() {
            return "DataSpec[" + a + "]";
        }
    }

    class c extends IOException {
        public final DataSpec b;

        public c(String message, Uri uri) {
            super(message);
            b = new DataSpec(uri);
        }
    }

    class e extends c {
        public final int c;

        public e(int responseCode, Uri uri) {
            super("Response code: " + responseCode, uri);
            c = responseCode;
        }
    }
}
