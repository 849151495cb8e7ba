// Stand-in for the VdoCipher player SDK's internal player controller: loads the init params through
// LoadSpecPreparer, then plays the stream with VdoHlsSource on the view's surface.
package unnamed;

import android.content.Context;

import com.ralronia.aegis.player.layout.OverlayView;
import com.ralronia.aegis.player.layout.SurfaceContainer;

import java.util.concurrent.CopyOnWriteArraySet;

public class DefaultPlayerController implements PlayerController, LoadSpecPreparer.Callback2 {
    final Context context;
    final OverlayView overlay;
    final SpecResult.VideoSizeListener sizeListener;
    final SpecResult.CueListener cueListener;
    final CacheSession session;
    final CopyOnWriteArraySet<PlaybackEventListener> listeners = new CopyOnWriteArraySet<>();
    SurfaceContainer surface;
    DownloadRecord record;
    LoadSpecPreparer preparer;
    VideoPlayerBase player;

    public DefaultPlayerController(Context context, SurfaceContainer surface, OverlayView overlay,
            SpecResult.VideoSizeListener sizeListener, SpecResult.CueListener cueListener, CacheSession session) {
        this.context = context;
        this.surface = surface;
        this.overlay = overlay;
        this.sizeListener = sizeListener;
        this.cueListener = cueListener;
        this.session = session;
    }

    @Override
    public void load(PlayerInitParams params) {
        load(surface, new DownloadRecord(params, 0, null));
    }

    public void load(SurfaceContainer surface, DownloadRecord record) {
        stopPlayback();
        this.surface = surface;
        this.record = record;
        for (PlaybackEventListener l : listeners) l.onLoading(record.source);
        preparer = new LoadSpecPreparer(record.source, record, new KeyStore(), session != null, this);
        preparer.start(context, record.source);
    }

    @Override
    public void onSpecLoaded(Object options, SpecResult.SpecData spec, StreamType streamType, CacheSession cacheSession) {
        VideoPlayerBase p = new VdoHlsSource(context, surface.surfaceView, cacheSession != null ? cacheSession : session);
        p.setVideoSizeListener(sizeListener::onVideoSizeChanged);
        p.setStateListener(cueListener::onCuesChanged);
        for (PlaybackEventListener l : listeners) p.addPlaybackListener(l);
        player = p;
        p.prepare(spec);
    }

    @Override
    public void onSpecError(Object request, LoadError error) {
        String detail = error.info != null ? error.info.message : null;
        for (PlaybackEventListener l : listeners)
            l.onLoadError(record.source, new ErrorDetail(error.code, error.message, detail));
    }

    final void stopPlayback() {
        if (preparer != null) preparer.cancel();
        preparer = null;
        if (player != null) {
            player.stop();
            player.release();
        }
        player = null;
    }

    public boolean isPlaying() {
        return player != null && player.getPlaybackState() == 3 && player.isPlayWhenReady();
    }

    public boolean isBuffering() {
        return player != null && player.getPlaybackState() == 2;
    }

    public DownloadRecord getPlaybackState() {
        return record;
    }

    public void release() {
        stopPlayback();
        listeners.clear();
    }

    @Override
    public void addEventListener(PlaybackEventListener listener) {
        if (listener == null) return;
        listeners.add(listener);
        if (player != null) player.addPlaybackListener(listener);
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getPosition();
    }

    @Override
    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public boolean getPlayWhenReady() {
        return player != null && player.isPlayWhenReady();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (player != null) player.setPlayWhenReady(playWhenReady);
    }

    @Override
    public void seekTo(long positionMs) {
        if (player != null) player.seekTo(positionMs);
    }
}
