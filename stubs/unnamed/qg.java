// Stand-in for com.android.volley.RequestQueue (obfuscated): a(request) = add.
package unnamed;

public class qg extends RequestQueue {
    public <T> pg<T> a(pg<T> request) {
        add(request);
        return request;
    }
}
