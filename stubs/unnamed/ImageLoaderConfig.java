/* Stand-in for Universal Image Loader's ImageLoaderConfiguration (renamed in this code): the
 * context (for the disk cache and content uris) and the default display options. */
package unnamed;

import android.content.Context;

public class ImageLoaderConfig {
    public Context context;
    public DisplayOptions defaultOptions = new DisplayOptions();

    public static ImageLoaderConfig create(Context context) {
        return new Builder(context).build();
    }

    public static class Builder {
        public final ImageLoaderConfig config;

        public Builder(Context context) {
            this(context, new ImageLoaderConfig());
        }

        public Builder(Context context, ImageLoaderConfig config) {
            this.config = config;
            config.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder defaultDisplayImageOptions(DisplayOptions options) {
            config.defaultOptions = options;
            return this;
        }

        public Builder defaultDisplayOptions(DisplayOptions options) {
            return defaultDisplayImageOptions(options);
        }

        public Builder setDefaultDisplayOptions(DisplayOptions options) {
            return defaultDisplayImageOptions(options);
        }

        /**
         * This stub returns the same object the builder keeps editing, so later builder calls
         * change it, while Universal Image Loader's build() makes a new configuration with the
         * defaults filled in.
         */
        public ImageLoaderConfig build() {
            return config;
        }
    }

    public static class ImageLoaderConfigurationBuilder extends Builder {
        public ImageLoaderConfigurationBuilder(Context context) {
            super(context);
        }
    }
}
