/* Stand-in for Glide 3's GlideUrl (renamed in this code): an http(s) URL as a model. */
package unnamed;

public class UrlModel {
    public final String url;

    public UrlModel(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
