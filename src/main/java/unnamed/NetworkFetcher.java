/*
 * Offers a connectivity check through the component's context and a static helper that drains an
 * HttpURLConnection's response body into a byte array. The check calls checkInitialized before it
 * reaches the context.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * A very simple network fetcher.
 */
public final class NetworkFetcher extends InitializableComponent {
    public NetworkFetcher(AppComponent parent) {
        super(parent);
    }

    @Override
    public final boolean shouldSkipInit() {
        return false;
    }

    
    public final boolean hasNetworkConnection() {
        checkInitialized();
        ConnectivityManager connMgr =
            (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        // A SecurityException, such as when the app lacks network-state permission, leaves
        // networkInfo null, so the method reports no connection instead of throwing.
        try {
            networkInfo = connMgr.getActiveNetworkInfo();
        } catch (SecurityException ex) {
           
        }
        return networkInfo != null && networkInfo.isConnected();
    }

    
    /**
     * @param conn An HttpURLConnection that has already been set up and is ready to read.
     * @return The data as a byte array.
     * @throws IOException Upon data access errors.
     */
    public static byte[] readStreamToBytes(HttpURLConnection conn) throws IOException {
        InputStream is = null;
        try {
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            // Request data.
            is = conn.getInputStream();
            int bytesRead = 0;
            // Copies the body in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((bytesRead = is.read(buffer)) > 0) {
                byteBuffer.write(buffer, 0, bytesRead);
            }

            return byteBuffer.toByteArray();
        } finally {
            // The stream is closed even when reading throws; disconnect is not called on the
            // connection here.
            if (is != null) {
                is.close();
            }
        }
    }

}
