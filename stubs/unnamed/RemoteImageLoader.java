/* Stand-in for Universal Image Loader's ImageLoader (renamed in this code; also the base of the
 * ImageLoader and qe1 copies). Fetches http(s), file, content, android.resource and assets:// uris
 * off the main thread, decodes them with BitmapFactory, caches in memory / on disk as the display
 * options ask, and sets the bitmap (or the options' drawables) into the ImageView on the main thread. */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RemoteImageLoader {
    private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(16 << 20) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3);
    /** The uri each view shows last, so a late answer for a reused view is dropped. */
    private static final Map<ImageView, String> SHOWING = Collections.synchronizedMap(new WeakHashMap<>());
    private static RemoteImageLoader instance;
    public ImageLoaderConfig config;

    public static synchronized RemoteImageLoader getInstance() {
        if (instance == null) instance = new RemoteImageLoader();
        return instance;
    }

    /** As in the library, a second init keeps the first configuration. */
    public synchronized void init(ImageLoaderConfig config) {
        if (this.config == null) this.config = config;
    }

    public boolean isInitialized() {
        return config != null;
    }

    public void loadImage(String uri, ImageView view) {
        display(uri, view, null, null, null);
    }

    public void loadImage(String uri, ImageView view, DisplayOptions options) {
        display(uri, view, options, null, null);
    }

    public void display(final String uri, final ImageView view, DisplayOptions options, final ImageLoadingListener listener, Context context) {
        // With neither options nor a configuration this falls back to fresh default options,
        // whereas Universal Image Loader throws IllegalStateException when init was never called.
        final DisplayOptions o = options != null ? options : config != null ? config.defaultOptions : new DisplayOptions();
        final Context ctx = context != null ? context : config != null ? config.context : view != null ? view.getContext() : null;
        if (view != null) SHOWING.put(view, String.valueOf(uri));
        if (listener != null) listener.onLoadingStarted(uri, view);
        if (uri == null || uri.isEmpty()) {
            // An empty uri reports onLoadingFailed here; the library instead shows the empty-uri
            // image or clears the view and reports onLoadingComplete with a null bitmap.
            fail(uri, view, o.emptyUriImage != 0 ? o.emptyUriImage : o.failImage, listener, new IOException("empty uri"));
            return;
        }
        // Memory entries are keyed by the uri alone, so one bitmap serves every view size; the
        // library keys by the uri plus the target width and height.
        Bitmap cached = o.cacheInMemory ? MEMORY.get(uri) : null;
        if (cached != null) {
            if (view != null) view.setImageBitmap(cached);
            if (listener != null) listener.onLoadingComplete(uri, view, cached);
            return;
        }
        if (view != null && o.loadingImage != 0) view.setImageResource(o.loadingImage);
        final Handler main = new Handler(Looper.getMainLooper());
        WORKERS.execute(() -> {
            Bitmap bitmap = null;
            Exception error = null;
            try {
                bitmap = fetch(ctx, uri, o.cacheOnDisk);
            } catch (Exception e) {
                error = e;
            }
            final Bitmap result = bitmap;
            final Exception cause = error;
            main.post(() -> {
                if (view != null && !String.valueOf(uri).equals(SHOWING.get(view))) {
                    if (listener != null) listener.onLoadingCancelled(uri, view);
                    return;
                }
                if (result == null) {
                    fail(uri, view, o.failImage, listener, cause);
                    return;
                }
                if (o.cacheInMemory) MEMORY.put(uri, result);
                if (view != null) view.setImageBitmap(result);
                if (listener != null) listener.onLoadingComplete(uri, view, result);
            });
        });
    }

    private static void fail(String uri, ImageView view, int drawable, ImageLoadingListener listener, Exception cause) {
        if (view != null && drawable != 0) view.setImageResource(drawable);
        if (listener != null) listener.onLoadingFailed(uri, view, new xe1(cause));
    }

    private static Bitmap fetch(Context ctx, String uri, boolean onDisk) throws Exception {
        File cacheFile = null;
        byte[] data = null;
        if (onDisk && ctx != null) {
            StringBuilder name = new StringBuilder();
            // Disk files are named by the MD5 hex of the uri, unlike the library's default, which
            // names them by the uri's hashCode.
            for (byte b : MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"))) name.append(String.format("%02x", b));
            File dir = new File(ctx.getCacheDir(), "uil-images");
            dir.mkdirs();
            cacheFile = new File(dir, name.toString());
            if (cacheFile.length() > 0) data = readAll(new FileInputStream(cacheFile));
        }
        if (data == null) {
            data = readAll(open(ctx, uri));
            if (cacheFile != null) {
                File tmp = new File(cacheFile.getPath() + ".tmp");
                try (FileOutputStream out = new FileOutputStream(tmp)) {
                    out.write(data);
                }
                tmp.renameTo(cacheFile);
            }
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / opts.inSampleSize > 2048) opts.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        if (bitmap == null) throw new IOException("Image can't be decoded: " + uri);
        return bitmap;
    }

    private static InputStream open(Context ctx, String uri) throws IOException {
        String scheme = Uri.parse(uri).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            HttpURLConnection c = (HttpURLConnection) new URL(uri).openConnection();
            // The library's default downloader connects with a 5 s timeout rather than 15 s.
            c.setConnectTimeout(15000);
            c.setReadTimeout(20000);
            if (c.getResponseCode() / 100 != 2) throw new IOException("HTTP " + c.getResponseCode() + " for " + uri);
            return c.getInputStream();
        }
        if ("file".equalsIgnoreCase(scheme)) return new FileInputStream(Uri.parse(uri).getPath());
        if (scheme == null) return new FileInputStream(uri);
        if (ctx == null) throw new IOException("No context to open " + uri);
        if (uri.startsWith("assets://")) return ctx.getAssets().open(uri.substring("assets://".length()));
        InputStream in = ctx.getContentResolver().openInputStream(Uri.parse(uri));
        if (in == null) throw new IOException("Cannot open " + uri);
        return in;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = s.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
