// Stand-in for ExoPlayer's SingleSampleMediaSource (obfuscated name): its Factory b.
package unnamed;

import android.net.Uri;

public class pc0 {
    public static class b {
        public b(mi0.a dataSourceFactory) {
        }

        public dc0 a(Uri uri, a20 format, long durationUs) {
            return new dc0(uri) {
            };
        }
    }
}
