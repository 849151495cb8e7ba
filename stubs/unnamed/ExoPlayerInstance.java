// Stand-in for ExoPlayer's SimpleExoPlayer (renamed). No renderer: it checks off the main thread that the
// source can be opened, reads its duration where it can (HLS playlist, MP4 header), then runs a clock on the main looper.
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExoPlayerInstance implements ExoPlayer {
    public static final long TIME_UNSET = -9223372036854775807L;
    final Handler main = new Handler(Looper.getMainLooper());
    final CopyOnWriteArraySet<Player.PlayerEventListener> listeners = new CopyOnWriteArraySet<>();
    final CopyOnWriteArraySet<VideoListener> videoListeners = new CopyOnWriteArraySet<>();
    int state = 1, generation;
    boolean playWhenReady;
    long position, duration = TIME_UNSET, lastTick;
    PlaybackParameters parameters = PlaybackParameters.DEFAULT;
    final Runnable tick = new Runnable() {
        @Override
        public void run() {
            advance();
            if (state == 3 && playWhenReady) main.postDelayed(this, 200);
        }
    };

    public void prepare(MediaSource source) {
        prepare(source, true, true);
    }

    /**
     * Loads no media. A thread only probes the source for its duration, then moves to ready (3) or
     * reports an error and goes idle (1), and resetState is ignored. SimpleExoPlayer instead
     * buffers and renders the media.
     */
    public void prepare(final MediaSource source, boolean resetPosition, boolean resetState) {
        final int gen = ++generation;
        if (resetPosition) position = 0;
        setState(2);
        new Thread(() -> {
            try {
                long d = probe(source.uri, source.headers, 0);
                if (d > 0 && source.clipEndMs > 0) d = Math.min(d, source.clipEndMs);
                final long dur = d > 0 ? Math.max(0, d - Math.max(0, source.clipStartMs)) : TIME_UNSET;
                main.post(() -> {
                    if (gen != generation) return;
                    duration = dur;
                    setState(3);
                    for (VideoListener l : videoListeners) l.onRenderedFirstFrame();
                });
            } catch (final IOException e) {
                main.post(() -> {
                    if (gen != generation) return;
                    u10 error = new u10(0, e);
                    for (Player.PlayerEventListener l : listeners) l.onPlayerError(error);
                    setState(1);
                });
            }
        }).start();
    }

    static long probe(Uri uri, Map<String, String> headers, int depth) throws IOException {
        if (uri == null) throw new FileNotFoundException("no source");
        String scheme = uri.getScheme();
        InputStream in;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection c = (HttpURLConnection) new URL(uri.toString()).openConnection();
            c.setConnectTimeout(8000);
            c.setReadTimeout(8000);
            for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
            int code = c.getResponseCode();
            if (code >= 400) throw new zi0.e(code, uri);
            in = c.getInputStream();
        } else if (scheme == null || "file".equals(scheme)) {
            File f = new File(uri.getPath());
            if (!f.exists()) throw new FileNotFoundException(f.getPath());
            in = new FileInputStream(f);
        } else {
            throw new IOException("cannot open " + uri);
        }
        byte[] buf = new byte[1 << 21];
        int n = 0, r;
        try {
            while (n < buf.length && (r = in.read(buf, n, buf.length - n)) > 0) n += r;
        } finally {
            in.close();
        }
        String text = new String(buf, 0, Math.min(n, 1 << 16), "ISO-8859-1");
        if (text.startsWith("#EXTM3U")) {
            text = new String(buf, 0, n, "UTF-8");
            long ms = 0;
            String[] lines = text.split("\\r?\\n");
            for (int i = 0; i < lines.length; i++) {
                if (lines[i].startsWith("#EXTINF:"))
                    ms += (long) (Double.parseDouble(lines[i].substring(8).split(",")[0].trim()) * 1000);
                else if (lines[i].startsWith("#EXT-X-STREAM-INF") && i + 1 < lines.length && depth < 2)
                    return probe(Uri.parse(new URL(new URL(uri.toString()), lines[i + 1].trim()).toString()), headers, depth + 1);
            }
            return ms;
        }
        int i = text.indexOf("mvhd");
        if (i >= 0 && i + 36 <= n) {
            boolean v1 = buf[i + 4] == 1;
            long scale = readInt(buf, i + (v1 ? 24 : 16), 4);
            long units = readInt(buf, i + (v1 ? 28 : 20), v1 ? 8 : 4);
            return scale > 0 ? units * 1000 / scale : TIME_UNSET;
        }
        Matcher m = Pattern.compile("\"lengthSeconds\"\\s*:\\s*\"?(\\d+)").matcher(text);
        return m.find() ? Long.parseLong(m.group(1)) * 1000 : TIME_UNSET;
    }

    static long readInt(byte[] b, int at, int len) {
        long v = 0;
        for (int k = 0; k < len; k++) v = (v << 8) | (b[at + k] & 0xff);
        return v;
    }

    final void setState(int s) {
        advance();
        state = s;
        lastTick = SystemClock.uptimeMillis();
        for (Player.PlayerEventListener l : listeners) l.onPlayerStateChanged(playWhenReady, s);
        restartClock();
    }

    final void restartClock() {
        main.removeCallbacks(tick);
        if (state == 3 && playWhenReady) main.postDelayed(tick, 200);
    }

    final void advance() {
        long now = SystemClock.uptimeMillis();
        if (state == 3 && playWhenReady) {
            position += (long) ((now - lastTick) * parameters.speed);
            if (duration > 0 && position >= duration) {
                position = duration;
                lastTick = now;
                state = 4;
                main.removeCallbacks(tick);
                for (Player.PlayerEventListener l : listeners) l.onPlayerStateChanged(playWhenReady, 4);
            }
        }
        lastTick = now;
    }

    public void addListener(Player.PlayerEventListener l) {
        listeners.add(l);
    }

    public void addVideoListener(VideoListener l) {
        videoListeners.add(l);
    }

    /**
     * The surface is ignored and nothing is drawn, unlike SimpleExoPlayer, which renders video
     * onto it.
     */
    public void setVideoSurfaceView(SurfaceView view) {
    }

    /**
     * The listener is dropped, so no text cues are delivered, unlike SimpleExoPlayer.
     */
    public void addTextOutput(VideoPlayer.CueListener l) {
    }

    /**
     * The analytics listener is dropped, while SimpleExoPlayer would send it playback events.
     */
    public void addAnalyticsListener(AnalyticsListener l) {
    }

    @Override
    public void setPlayWhenReady(boolean play) {
        if (play == playWhenReady) return;
        advance();
        playWhenReady = play;
        for (Player.PlayerEventListener l : listeners) l.onPlayerStateChanged(play, state);
        restartClock();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public void seekTo(long ms) {
        advance();
        position = Math.max(0, duration > 0 ? Math.min(ms, duration) : ms);
        if (state == 4 && position < duration) setState(3);
    }

    @Override
    public void stop() {
        generation++;
        main.removeCallbacks(tick);
        if (state != 1) setState(1);
    }

    @Override
    public void release() {
        generation++;
        main.removeCallbacks(tick);
        listeners.clear();
        videoListeners.clear();
    }

    @Override
    public long getCurrentPosition() {
        advance();
        return position;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getBufferedPosition() {
        // Reports the whole duration as buffered once it is known, not ExoPlayer's estimate of the
        // media loaded so far.
        return duration > 0 ? duration : getCurrentPosition();
    }

    @Override
    public int getPlaybackState() {
        advance();
        return state;
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters p) {
        advance();
        parameters = p == null ? PlaybackParameters.DEFAULT : p;
        for (Player.PlayerEventListener l : listeners) l.onPlaybackParametersChanged(parameters);
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return parameters;
    }

    @Override
    public int getRendererCount() {
        // Always zero because this player has no renderers, whereas SimpleExoPlayer returns how
        // many it built.
        return 0;
    }

    @Override
    public int getRendererType(int index) {
        return -1;
    }

    @Override
    public TrackGroups getCurrentTrackSelections() {
        // Returns a new TrackGroups object rather than any selection made by a player.
        return new TrackGroups();
    }
}
