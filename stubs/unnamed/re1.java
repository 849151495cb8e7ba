/* Stand-in for Universal Image Loader's ImageLoaderConfiguration (obfuscated name re1). Builder b:
 * a(options) = defaultDisplayImageOptions, a() = build. */
package unnamed;

import android.content.Context;

public class re1 extends ImageLoaderConfig {
    public static class b extends ImageLoaderConfig.Builder {
        public b(Context context) {
            super(context, new re1());
        }

        public b a(DisplayOptions options) {
            defaultDisplayImageOptions(options);
            return this;
        }

        public re1 a() {
            return (re1) config;
        }
    }
}
