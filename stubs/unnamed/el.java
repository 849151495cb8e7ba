/* Stand-in for Glide 3's GlideUrl (obfuscated name el): an http(s) URL as a model. */
package unnamed;

public class el {
    public final String url;

    public el(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
