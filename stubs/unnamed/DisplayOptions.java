/* Stand-in for Universal Image Loader's DisplayImageOptions (renamed in this code): caching and the
 * drawables shown while loading, for an empty uri and on failure. */
package unnamed;

public class DisplayOptions {
    public boolean cacheInMemory;
    public boolean cacheOnDisk;
    public int loadingImage;
    public int emptyUriImage;
    public int failImage;

    public static class Builder {
        public final DisplayOptions options;

        public Builder() {
            this(new DisplayOptions());
        }

        public Builder(DisplayOptions options) {
            this.options = options;
        }

        public Builder cacheInMemory(boolean on) {
            options.cacheInMemory = on;
            return this;
        }

        public Builder cacheOnDisk(boolean on) {
            options.cacheOnDisk = on;
            return this;
        }

        public Builder showImageOnLoading(int drawable) {
            options.loadingImage = drawable;
            return this;
        }

        public Builder showImageForEmptyUri(int drawable) {
            options.emptyUriImage = drawable;
            return this;
        }

        public Builder showImageOnFail(int drawable) {
            options.failImage = drawable;
            return this;
        }

        public Builder setMemoryCaching(boolean on) {
            return cacheInMemory(on);
        }

        public Builder setDiskCaching(boolean on) {
            return cacheOnDisk(on);
        }

        public Builder setLoadingImage(int drawable) {
            return showImageOnLoading(drawable);
        }

        public Builder setErrorImage(int drawable) {
            return showImageOnFail(drawable);
        }

        public DisplayOptions build() {
            // Returns the builder's own instance, so later setter calls change options already
            // built, while Universal Image Loader's build() makes a new DisplayImageOptions each
            // time.
            return options;
        }
    }

    public static class DisplayImageOptionsBuilder extends Builder {
    }
}
