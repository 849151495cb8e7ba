/*
 * Fetches http and https image requests through a Downloader and wraps the response in a
 * RequestHandler.Result whose source tells whether it came from disk or from the network. A
 * decoded bitmap is returned when the response has one; otherwise the raw stream is handed on.
 * Network byte counts are reported to Stats, and retries are allowed while the device is connected
 * or its state is unknown.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;

public class NetworkRequestHandler extends RequestHandler
{
    public final Stats stats;
    public final Downloader downloader;
    
    public NetworkRequestHandler(final Downloader downloader, final Stats stats) {
        this.downloader = downloader;
        this.stats = stats;
    }
    
    @Override
    public int getRetryCount() {
        return 2;
    }
    
    @Override
    public RequestHandler.Result load(final Request request, final int n) throws IOException {
        final Downloader.Response response = this.downloader.load(request.uri, request.networkPolicy);
        if (response == null) {
            return null;
        }
        ImageLoader.Source source;
        // A cached response is reported as DISK and anything else as NETWORK; the two
        // content-length checks below depend on this choice.
        if (response.cached) {
            source = ImageLoader.Source.DISK;
        }
        else {
            source = ImageLoader.Source.NETWORK;
        }
        final Bitmap bitmap = response.getBitmap();
        // A ready bitmap wins, and the stream is then never opened or read.
        if (bitmap != null) {
            return new RequestHandler.Result(bitmap, source);
        }
        final InputStream stream = response.getInputStream();
        if (stream == null) {
            return null;
        }
        // An empty disk hit counts as a failure, and the stream is closed before throwing so the
        // caller gets no open stream back.
        if (source == ImageLoader.Source.DISK && response.getContentLength() == 0L) {
            StreamUtils.closeQuietly(stream);
            throw new ResponseException("Received response with 0 content-length header.");
        }
        // Only network bytes with a positive length are counted, so a length of 0 or less is never
        // recorded.
        if (source == ImageLoader.Source.NETWORK && response.getContentLength() > 0L) {
            this.stats.recordDownloadSize(response.getContentLength());
        }
        return new RequestHandler.Result(stream, source);
    }
    
    @Override
    public boolean canHandle(final Request request) {
        final String scheme = request.uri.getScheme();
        // The match is exact and case sensitive, and a uri with no scheme gives null, which equals
        // neither string, so it is rejected.
        return "http".equals(scheme) || "https".equals(scheme);
    }
    
    @Override
    public boolean shouldRetry(final boolean flag, final NetworkInfo networkInfo) {
        // The flag is ignored, and a null NetworkInfo is treated as a reason to retry.
        return networkInfo == null || networkInfo.isConnected();
    }
    
    @Override
    public boolean supportsRetry() {
        return true;
    }
    
    public static class ResponseException extends IOException
    {
        public ResponseException(final String s) {
            super(s);
        }
    }
}
