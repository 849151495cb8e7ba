// Stand-in for ExoPlayer's DefaultHttpDataSource (renamed): holds its settings; the stand-in player opens sources itself.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class HttpConnectionSource {
    public final String userAgent;
    public final HttpSource.RequestHeaders headers;
    public final List<TransferObserver> observers = new ArrayList<>();

    public HttpConnectionSource(String userAgent, Object contentTypePredicate, int connectTimeout, int readTimeout,
            boolean followRedirects, HttpSource.RequestHeaders headers) {
        this.userAgent = userAgent;
        this.headers = headers;
    }

    public void addObserver(TransferObserver observer) {
        observers.add(observer);
    }
}
