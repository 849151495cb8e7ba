/* Stand-in for Universal Image Loader's DisplayImageOptions (obfuscated name pe1). Builder b:
 * b(bool) = cacheInMemory, a(bool) = cacheOnDisk, a(res) = showImageOnLoading,
 * b(res) = showImageForEmptyUri, c(res) = showImageOnFail, a() = build. */
package unnamed;

public class pe1 extends DisplayOptions {
    public static class b extends DisplayOptions.Builder {
        public b() {
            super(new pe1());
        }

        public b b(boolean on) {
            cacheInMemory(on);
            return this;
        }

        public b a(boolean on) {
            cacheOnDisk(on);
            return this;
        }

        public b a(int drawable) {
            showImageOnLoading(drawable);
            return this;
        }

        public b b(int drawable) {
            showImageForEmptyUri(drawable);
            return this;
        }

        public b c(int drawable) {
            showImageOnFail(drawable);
            return this;
        }

        public pe1 a() {
            return (pe1) options;
        }
    }
}
