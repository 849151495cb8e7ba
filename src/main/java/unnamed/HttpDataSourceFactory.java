/*
 * Creates HttpConnectionSource instances that share one URL, timeout settings and redirect
 * setting, and attaches an optional TransferObserver to each new source.
 */
package unnamed;

public final class HttpDataSourceFactory extends HttpSource.AbstractFactory {
   public final int connectTimeout;
   public final int readTimeout;
   public final boolean followRedirects;
   public final TransferObserver transformer;
   public final String url;

   public HttpDataSourceFactory(String url) {
      this(url, null);
   }

   public HttpDataSourceFactory(String url, TransferObserver transformer) {
      // The defaults are 8000 for both the connect timeout and the read timeout, with redirects
      // not followed.
      this(url, transformer, 8000, 8000, false);
   }

   public HttpDataSourceFactory(String url, TransferObserver transformer, int connectTimeout, int readTimeout, boolean followRedirects) {
      Assertions.checkArgument(url);
      this.url = url;
      this.transformer = transformer;
      this.connectTimeout = connectTimeout;
      this.readTimeout = readTimeout;
      this.followRedirects = followRedirects;
   }

   /**
    * Each call builds a new source that carries the given request headers. The observer is
    * attached only when one was supplied.
    */
   public HttpConnectionSource createCall(HttpSource.RequestHeaders headers) {
      HttpConnectionSource source = new HttpConnectionSource(this.url, null, this.connectTimeout, this.readTimeout, this.followRedirects, headers);
      if(this.transformer != null) {
         source.addObserver(this.transformer);
      }

      return source;
   }
}
