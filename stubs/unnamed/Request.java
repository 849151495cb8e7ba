/* Stand-in for Picasso's Request (renamed in this code): the image Uri and its network policy. */
package unnamed;

import android.net.Uri;

public class Request {
    public final Uri uri;
    public final int networkPolicy;

    public Request(Uri uri, int networkPolicy) {
        this.uri = uri;
        this.networkPolicy = networkPolicy;
    }
}
