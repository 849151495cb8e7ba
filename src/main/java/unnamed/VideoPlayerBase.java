/*
 * Base player that wraps an ExoPlayer-style engine, turns its callbacks into listener
 * notifications and feeds a StatsCollector with playback statistics. Engine callbacks arrive on
 * the listener objects, which post messages to a main-looper Handler, and handleMessage then fans
 * them out to the registered PlaybackEventListeners. The call order is prepare, then a MSG_START
 * message that runs startPlayer, then stop or release. prepare stores the request and starts a
 * 15-second stats reporter. The first ready state starts a 500 ms progress ticker that tracks the
 * position and counts the seconds played. Subclasses supply the media source, the DRM session
 * manager, error mapping, renderer setup and the preparation step.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public abstract class VideoPlayerBase implements VideoPlayer, Handler.Callback {

    /**
     * Message codes for events raised by engine callbacks. Each is posted to handler and handled
     * in handleMessage on the main thread, never inside the callback itself.
     */
    static final int EVENT_LOADED = 101, EVENT_LOAD_FAILED = 103, EVENT_STATE_CHANGED = 105, EVENT_ENDED = 106,
            EVENT_VOLUME_CHANGED = 107, EVENT_TRACKS_CHANGED = 104, EVENT_ERROR_OCCURRED = 108, EVENT_SEEK_START = 102;
    /**
     * Internal command codes that share the handler with the EVENT_ codes, so every value must
     * stay distinct from those.
     */
    static final int MSG_LOAD_ERROR = 1, MSG_START = 2;

    /**
     * Bound to the main looper with this object as its callback, so every message and every posted
     * Runnable runs on the UI thread.
     */
    public final Handler handler;

    public StateListener eventListener;
    public VideoSizeListener frameListener;
    public CueListener cueListener;
    public CueListener subtitleListener;
    /**
     * Reports each size change to analytics, including zero sizes, but forwards it to
     * frameListener only when both dimensions are positive.
     */
    public VideoListener videoSizeListener = new VideoListener() {
        @Override
        public void onRenderedFirstFrame() {
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            PlayerLog.debug("VdoExo", String.format(Locale.US, "size: %d x %d (pr %f)",
                    width, height, pixelWidthHeightRatio));
            try {
                AnalyticsReporter.reportVideoSize(analytics, width, height, pixelWidthHeightRatio);
            } catch (Exception e) {
                PlayerLog.error("VdoExo", Log.getStackTraceString(e));
            }
            // Copied into a local so a concurrent setVideoSizeListener(null) cannot null it
            // between the check and the call.
            VideoSizeListener l = frameListener;
            if (width > 0 && height > 0 && l != null)
                l.onVideoSizeChanged(width, height, pixelWidthHeightRatio);
        }
    };
    /**
     * Reports decoder names to analytics by track type. Any other type returns early, so it is not
     * logged either.
     */
    public AnalyticsListener analyticsListener = new AnalyticsListener() {
        @Override
        public void onDecoderInitEvent(EventTime eventTime, int trackType, String decoderName, long initializationDurationMs) {
            String tag;
            try {
                // track type 1 is audio, 2 is video
                switch (trackType) {
                    case 1:
                        tag = "acdc";
                        AnalyticsReporter.reportAudioDecoder(analytics, decoderName);
                        break;
                    case 2:
                        tag = "vcdc";
                        AnalyticsReporter.reportVideoDecoder(analytics, decoderName);
                        break;
                    default:
                        return;
                }
                PlayerLog.debug(tag, decoderName);
            } catch (Exception e) {
                PlayerLog.error("VdoExo", Log.getStackTraceString(e));
            }
        }
    };

    /**
     * Cleared on stop and release; nothing in this class adds to it.
     */
    public final List<SubtitleTrackParser.Caption> pendingEvents;
    public Context context;
    public SurfaceView surfaceView;
    /**
     * A copy-on-write set, so listeners can add or remove themselves during a notification loop
     * without a ConcurrentModificationException.
     */
    public final CopyOnWriteArraySet<PlayerController.PlaybackEventListener> listeners;
    public SpecResult.SpecData loadRequest;

    public TrackSelectorFactory trackSelector;
    public String sourceUrl;
    public String sourceType;
    public String currentUrl;
    // number of distinct seconds of the timeline reached
    public long seekCount = 0;
    public final StatsCollector analytics;
    public int startPosition;
    /**
     * Last engine state seen by playerEventListener, using the same 1 to 4 numbering. It starts at
     * 1 and is volatile because engine callbacks write it.
     */
    public volatile int playerState = 1;
    public volatile boolean prepared = false;
    public volatile boolean started = false;
    public volatile boolean stopped = false;
    public ExoPlayer player;
    public boolean paused = false;

    // number of seconds played in sequence
    public long stallCount = 0;
    /**
     * Whole second of the position at the previous tick, used to spot forward steps of exactly one
     * second.
     */
    public long lastSecond = 0;
    // play count per second of the timeline
    public int[] secondBuckets = new int[0];
    /**
     * Reschedules itself every 500 ms once the first ready state posts it. lp and lb keep the last
     * position and buffered values sent, so listeners hear only about changes.
     */
    public Runnable progressTicker = new Runnable() {
        long lp = 0, lb = 0;

        @Override
        public void run() {
            try {
                long position = getPosition();
                long bufferedPosition = getBufferedDuration();
                // Listeners are notified only when the value differs from the previous tick, so a
                // paused player sends nothing.
                if (position != lp) {
                    for (PlayerController.PlaybackEventListener l : listeners)
                        l.onPositionChanged(position);
                }
                if (bufferedPosition != lb) {
                    for (PlayerController.PlaybackEventListener l : listeners)
                        l.onBufferedPositionChanged(bufferedPosition);
                }
                // The value is truncated to whole seconds, e.g. 4,700 ms gives second 4.
                int second = (int) TimeUnit.MILLISECONDS.toSeconds(position);

                // Only a step of exactly +1 counts. With lastSecond 3 and second 4, stallCount
                // rises and bucket 4 is marked. A jump from 4 to 60 counts nothing and just moves
                // lastSecond to 60.
                if (second == lastSecond + 1) {
                    stallCount++;
                    // Seconds past the bucket array are skipped. That covers an empty array, set
                    // when the duration was unknown or three hours or more, and the final partial
                    // second.
                    if (secondBuckets.length > second) {
                        if (secondBuckets[second] == 0) {
                            secondBuckets[second] = 1;
                            seekCount++;
                        } else {
                            secondBuckets[second]++;
                        }
                    }
                }

                lastSecond = second;
                lp = position;
                lb = bufferedPosition;
            } catch (Exception e) {
                PlayerLog.debug("VdoExo", Log.getStackTraceString(e));
            }
            // Rescheduled outside the try, so an exception in one tick does not stop the loop.
            handler.postDelayed(progressTicker, 500);
        }
    };

    /**
     * Sends buildStatsJson to analytics every 15 seconds. The finally block keeps the chain alive
     * even when building or sending fails.
     */
    public Runnable positionReporter = new Runnable() {
        @Override
        public void run() {
            try {
                if (analytics != null) analytics.send(buildStatsJson());
            } catch (Exception e) {
                PlayerLog.error("VdoExo", Log.getStackTraceString(e));
            } finally {
                handler.postDelayed(positionReporter, TimeUnit.SECONDS.toMillis(15));
            }
        }
    };

    /**
     * Engine callbacks, which may run off the main thread. Each one only logs or posts a message,
     * so listener work happens in handleMessage.
     */
    public Player.PlayerEventListener playerEventListener = new Player.PlayerEventListener() {

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            PlayerLog.debug("VdoExo", "params changed");
            // Sends the playback speed as the value that handleMessage forwards through
            // notifyVolume, matching setVolume and getVolume, which also work on speed.
            handler.obtainMessage(EVENT_VOLUME_CHANGED, playbackParameters.speed).sendToTarget();
        }

        @Override
        public void onTimelineChanged(Timeline p1, Object p2, int p3) {
        }

        @Override
        public void onTracksChanged(TrackGroup trackGroup, TrackGroups p2) {
            PlayerLog.debug("VdoExo", "groups " + trackGroup.length + ", selections " + p2.length);
            // Both track snapshots are taken here at callback time and passed together as a Pair,
            // so the main thread sees a consistent set.
            TrackInfo[] tracks = getTrackInfosInternal();
            TrackInfo[] selections = getSelectedTrackInfosNow();
            handler.obtainMessage(EVENT_TRACKS_CHANGED, Pair.create(tracks, selections)).sendToTarget();
        }

        @Override
        public void onLoadingChanged(boolean p1) {
            PlayerLog.debug("VdoExo", "loading " + p1);
        }

        @Override
        public void onPlayerError(u10 p1) {
            // The subclass maps the engine error to a LoadError. handleMessage then decides
            // whether it counts as a load failure or a playback error.
            LoadError load = createLoadError(p1);
            handler.obtainMessage(EVENT_ERROR_OCCURRED, load).sendToTarget();
        }

        @Override
        public void onPositionDiscontinuity(int p1) {
            PlayerLog.debug("VdoExo", "disc");
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            PlayerLog.debug("VdoExo", "state changed: " + playWhenReady + " " + PlayerLog.stateName(playbackState));
            // The previous state is kept before overwriting, so the switch can detect transitions
            // such as buffering to ready.
            int lastState = playerState;
            playerState = playbackState;
            Message ev;
            // 2 buffering, 3 ready, 4 ended
            switch (playbackState) {
                case 3:
                    // Runs once per preparation; stop resets prepared. It announces the load,
                    // sizes secondBuckets from the duration and starts the progress ticker.
                    if (!prepared) {
                        prepared = true;
                        handler.obtainMessage(EVENT_LOADED).sendToTarget();
                        final long duration = getDuration();
                        // A duration of 125,400 ms gives 125 buckets. A non-positive duration, or
                        // one of three hours or more, gives an empty array and turns off
                        // per-second counting.
                        final int len = duration <= 0 || duration >= TimeUnit.HOURS.toMillis(3) ? 0 : (int)
                                TimeUnit.MILLISECONDS.toSeconds(duration);
                        secondBuckets = new int[len];
                        Arrays.fill(secondBuckets, 0);
                        handler.post(progressTicker);
                    }
                    // Leaving buffering for ready sends arg1 0, which handleMessage reports as
                    // buffering false.
                    if (lastState == 2) {
                        handler.obtainMessage(EVENT_SEEK_START, 0, 0).sendToTarget();
                    }
                    break;
                case 4:
                    ev = handler.obtainMessage(EVENT_ENDED);
                    ev.sendToTarget();
                    break;
                case 2:
                    // Entering buffering from any other state sends arg1 1, so repeated buffering
                    // callbacks report once.
                    if (lastState != 2)
                        handler.obtainMessage(EVENT_SEEK_START, 1, 0).sendToTarget();
                    break;
                default:
                    PlayerLog.debug("VdoExo", "unexpected state : " + PlayerLog.stateName(playbackState));
                    break;
            }
            // Sent for every state, including unexpected ones. arg1 carries playWhenReady as 0 or
            // 1 and arg2 the raw state.
            handler.obtainMessage(EVENT_STATE_CHANGED, playWhenReady ? 1 : 0, playbackState).sendToTarget();
        }
    };

    /**
     * All field initializers, including defaultCueListener and loadEventListener declared at the
     * end of the class, run before this body, so defaultCueListener is already set when it is
     * assigned below.
     */
    public VideoPlayerBase(Context context, SurfaceView view, StatsCollector collector) {
        this.context = context;
        this.surfaceView = view;
        handler = new Handler(Looper.getMainLooper(), this);

        // The engine is given subtitleListener, which forwards to whatever cueListener holds at
        // cue time. A later setCueListener call therefore still takes effect without rewiring the
        // engine.
        subtitleListener = defaultCueListener;
        listeners = new CopyOnWriteArraySet<>();
        pendingEvents = new ArrayList<>();
        analytics = collector;
    }

    @Override
    public void addPlaybackListener(PlayerController.PlaybackEventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removePlaybackListener(PlayerController.PlaybackEventListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void setInitParams(PlayerController.PlayerInitParams params) {

    }

    @Override
    public void setStateListener(StateListener l) {
        eventListener = l;
    }

    @Override
    public void setVideoSizeListener(VideoSizeListener l) {
        this.frameListener = l;
    }

    @Override
    public void setCueListener(CueListener listener) {
        cueListener = listener;
    }

    /**
     * Clears stopped so queued messages are handled again, then lets the subclass prepare. The
     * stats reporter is removed before it is posted, so repeated prepare calls keep only one
     * 15-second chain.
     */
    @Override
    public void prepare(SpecResult.SpecData loadRequest) {
        stopped = false;
        this.loadRequest = loadRequest;
        onPrepare(loadRequest);
        handler.removeCallbacks(positionReporter);
        handler.post(positionReporter);
    }

    /**
     * Pauses (which also reports "pause" to analytics), reports "stop", stops the engine and
     * resets all per-load state, so the next prepare starts fresh. Setting stopped makes
     * handleMessage ignore start, load, end and error messages still queued.
     */
    @Override
    public void stop() {
        stopped = true;
        setPlayWhenReady(false);
        try {
            if (analytics != null) AnalyticsReporter.reportEvent(analytics, "stop");
        } catch (Exception e) {
            PlayerLog.error("VdoExo", Log.getStackTraceString(e));
        }
        if (player != null) player.stop();
        loadRequest = null;
        currentUrl = sourceUrl = sourceType = null;
        startPosition = 0;
        pendingEvents.clear();
        // Per-second counters and buckets go back to zero; prepared going false lets the next
        // ready state rebuild the buckets.
        lastSecond = stallCount = seekCount = 0;
        secondBuckets = new int[0];
        prepared = started = false;
    }

    /**
     * Drops every reference and listener, releases the collector and the engine, and cancels both
     * recurring Runnables. The object cannot be used after this.
     */
    @Override
    public void release() {
        context = null;
        listeners.clear();
        pendingEvents.clear();
        eventListener = null;
        surfaceView = null;
        videoSizeListener = null;
        analyticsListener = null;
        frameListener = null;
        cueListener = null;
        subtitleListener = defaultCueListener = null;
        playerEventListener = null;
        loadEventListener = null;
        if (analytics != null) analytics.release();
        if (player != null) player.release();
        player = null;
        // Pending runs are removed before the Runnable fields are nulled.
        handler.removeCallbacks(progressTicker);
        handler.removeCallbacks(positionReporter);
        progressTicker = null;
        positionReporter = null;
    }

    public abstract DrmSessionManager<FrameworkMediaCrypto> createDrmSessionManager(String ua) throws DrmException;

    public abstract MediaSource createMediaSource(mi0.a dataSourceFactory, ec0 listener, Handler handler);

    public abstract LoadError createLoadError(u10 p1);

    public abstract void onPrepare(SpecResult.SpecData loadRequest);

    /**
     * Reports the error to analytics, then tells each listener. loadRequest must not be null here,
     * since its params are read for each listener.
     */
    public final void notifyError(LoadError error) {
        try {
            if (analytics != null) AnalyticsReporter.reportError(analytics, error);
        } catch (Exception e) {
            PlayerLog.error("VdoExo", Log.getStackTraceString(e));
        }
        // The error's code, message and info message are copied into a new ErrorDetail for each
        // listener.
        for (PlayerController.PlaybackEventListener l : listeners)
            l.onError(loadRequest.params, new ErrorDetail(error.code, error.message, error.info.message));
    }

    public final void notifyPlayed() {
        try {
            if (analytics != null) AnalyticsReporter.reportLoaded(analytics);
        } catch (Exception e) {
            PlayerLog.error("VdoExo", Log.getStackTraceString(e));
        }
        for (PlayerController.PlaybackEventListener l : listeners)
            l.onPlayed(loadRequest.params);
    }

    public final void notifyEnded() {
        try {
            if (analytics != null) AnalyticsReporter.reportEvent(analytics, "videoEnded");
        } catch (Exception e) {
            PlayerLog.error("VdoExo", Log.getStackTraceString(e));
        }
        for (PlayerController.PlaybackEventListener l : listeners)
            l.onEnded(loadRequest.params);
    }

    /**
     * Passes the state through unchanged: playbackState uses the engine's 1 to 4 numbering.
     */
    public final void notifyState(boolean playWhenReady, int playbackState) {
        for (PlayerController.PlaybackEventListener l : listeners)
            l.onStateChanged(playWhenReady, playbackState);
    }

    public final void notifyVolume(float l) {
        for (PlayerController.PlaybackEventListener listener : listeners)
            listener.onVolumeChanged(l);
    }

    public final void notifyTracksChanged(TrackInfo[] infos, TrackInfo[] selected) {
        for (PlayerController.PlaybackEventListener l : listeners)
            l.onTracksChanged(infos, selected);
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long getPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public long getBufferedDuration() {
        return 0;
    }

    /**
     * Any engine state outside 2 to 4, and a missing player, map to 1.
     */
    @Override
    public int getPlaybackState() {
        if (player == null) return 1;
        switch (player.getPlaybackState()) {
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
        }
        return 1;
    }

    /**
     * Before a player exists, this answers from the request's autoPlay flag, or false when there
     * is no request.
     */
    @Override
    public boolean isPlayWhenReady() {
        return player != null ? player.getPlayWhenReady()
                : (loadRequest != null && loadRequest.params.autoPlay);
    }

    /**
     * The play or pause is reported to analytics even when no player exists yet.
     */
    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        try {
            if (analytics != null)
                AnalyticsReporter.reportEvent(analytics, playWhenReady ? "play" : "pause");
        } catch (Exception e) {
            PlayerLog.error("VdoExo", Log.getStackTraceString(e));
        }
        if (player != null) player.setPlayWhenReady(playWhenReady);
    }

    /**
     * The value is applied as playback speed with pitch 1. Zero or a negative value restores the
     * default parameters, and nothing happens without a player.
     */
    @Override
    public void setVolume(float volume) {
        if (player != null) {
            PlaybackParameters params = volume > 0 ? new PlaybackParameters(volume, 1.f)
                    : PlaybackParameters.DEFAULT;

            player.setPlaybackParameters(params);
        }
    }

    @Override
    public void pause() {
        paused = true;
        if (player != null) player.pause();
    }

    /**
     * Reads back the speed set by setVolume, or 1 when there is no player.
     */
    @Override
    public float getVolume() {
        return player != null ? player.getPlaybackParameters().speed : 1.f;
    }

    @Override
    public TrackInfo[] getTrackInfos() {
        return getTrackInfosInternal();
    }

    @Override
    public TrackInfo[] getSelectedTrackInfos() {
        return getSelectedTrackInfosNow();
    }

    /**
     * Each selection is tried on its own. A NullPointerException on one track is logged and the
     * rest are still applied.
     */
    @Override
    public void selectTracks(TrackInfo[] infos) {
        if (infos != null && infos.length != 0)
            for (TrackInfo info : infos) {
                try {
                    selectTrack(info);
                } catch (NullPointerException e) {
                    PlayerLog.error("VdoExo", Log.getStackTraceString(e));
                }
            }
    }

    /**
     * The seek target is reported in whole seconds, e.g. 95,400 ms is reported as 95.
     */
    @Override
    public void seekTo(long position) {
        try {
            if (analytics != null)
                AnalyticsReporter.reportSeek(analytics, true, (int) position / 1000);
        } catch (Exception e) {
            PlayerLog.error("VdoExo", Log.getStackTraceString(e));
        }
        if (player != null) player.seekTo(position);
    }

    /**
     * Does nothing unless both the player and trackSelector exist. The two sentinel tracks act on
     * the last renderer of their type, because each loop keeps overwriting rendererIndex. Any
     * other track is resolved from the indices read out of its id.
     */
    public final void selectTrack(TrackInfo track) throws NullPointerException {
        if (player != null && trackSelector != null) {
            int rendererIndex = -1;
            int i = 0;
            // Compared by identity, so only the shared TEXT_OFF instance disables text; an equal
            // copy would go down the index path.
            if (track == TrackInfo.TEXT_OFF) {
                // renderer type 3 is text: disable the last text renderer
                for (; i < player.getRendererCount(); i++) {
                    if (player.getRendererType(i) == 3) {
                        rendererIndex = i;
                    }
                }
                if (rendererIndex >= 0) {
                    TrackSelectorFactory p = trackSelector;
                    TrackSelectorFactory.ParametersBuilder b = p.getParameters().buildUpon();
                    b.setRendererDisabled(rendererIndex, true);
                    p.setParameters(b);
                }
                return;
            }
            if (track == TrackInfo.VIDEO_AUTO) {
                // renderer type 2 is video: drop the manual selection
                for (; i < player.getRendererCount(); i++) {
                    if (player.getRendererType(i) == 2) {
                        rendererIndex = i;
                    }
                }
                if (rendererIndex >= 0) {
                    TrackSelectorFactory p = trackSelector;
                    TrackSelectorFactory.ParametersBuilder b = p.getParameters().buildUpon();
                    b.clearSelectionOverrides(rendererIndex);
                    p.setParameters(b);
                }
                return;
            }
            // The renderer, group and track indices are read from the track's id through
            // PlayerLog. A negative result ends in the error log below.
            int renderer = PlayerLog.rendererIndexOf(track.id);
            int group = PlayerLog.groupIndexOf(track.id);
            int trackIndex = PlayerLog.trackIndexOf(track.id);
            // Nothing is applied if the selector has no mapped track info yet, for example before
            // the first track selection.
            if (renderer >= 0 && group >= 0 && trackIndex >= 0) {
                MappedTracks.Info info = trackSelector.getCurrentTrackInfo();
                if (info == null) {
                    return;
                }
                TrackGroup trackGroup = info.getTrackGroups(renderer);
                TrackSelectorFactory.SelectionOverride override =
                        new TrackSelectorFactory.SelectionOverride(group, trackIndex);
                TrackSelectorFactory p = trackSelector;
                TrackSelectorFactory.ParametersBuilder b = p.getParameters().buildUpon();
                // The renderer is re-enabled first, which undoes an earlier TEXT_OFF when a text
                // track is chosen again.
                b.setRendererDisabled(renderer, false);
                b.setSelectionOverride(renderer, trackGroup, override);
                p.setParameters(b);
                return;
            }
            PlayerLog.error("VdoExo", String.format(Locale.US, "bad index + [%d, %d, %d]",
                    renderer, group, trackIndex));
        }
    }

    /**
     * Used only for failures before playback started. It reports to analytics, notifies listeners
     * through onLoadFailed, then logs through PlayerLog with a Throwable named after the error
     * code.
     */
    public final void reportLoadFailure(LoadError error) {
        try {
            if (analytics != null) {
                AnalyticsReporter.reportLoadFailure(analytics, loadRequest.sourceId,
                        "VdoExo", error);
            }
        } catch (JSONException | NullPointerException e) {
            PlayerLog.error("VdoExo", Log.getStackTraceString(e));
        }
        // loadRequest must not be null here. Unlike the analytics call above, a null request is
        // not caught at this point.
        for (PlayerController.PlaybackEventListener l : listeners)
            l.onLoadFailed(loadRequest.params, new ErrorDetail(error.code, error.message, error.info.message));

        try {
            PlayerLog.reportLoadError(context, loadRequest, error.info,
                    new Throwable("LoadError_" + error.code));
        } catch (Exception e) {
            PlayerLog.error("VdoExo", Log.getStackTraceString(e));
        }
    }

    /**
     * Runs on the main thread for every message, whether posted by the callbacks above or
     * internally. It returns false only for unknown codes, so other messages can fall through to
     * default Handler handling.
     */
    @Override
    public boolean handleMessage(Message message) {
        final int w = message.what;
        switch (w) {
            // Setting started here makes the load failure report at most once per load; later
            // errors go through EVENT_LOAD_FAILED instead.
            case MSG_LOAD_ERROR:
                if (!stopped && !started) {
                    started = true;
                    reportLoadFailure((LoadError) message.obj);
                }
                break;
            // Skipped when stopped or paused. Any Exception, or a NoClassDefFoundError thrown
            // while building the player, is turned into a queued MSG_LOAD_ERROR rather than
            // crashing the main thread.
            case MSG_START:
                if (!stopped) {
                    if (paused)
                        PlayerLog.debug("VdoExo", "stopped or released, skip start");
                    else {
                        try {
                            startPlayer();
                        } catch (Exception | NoClassDefFoundError e) {
                            String stack = Log.getStackTraceString(e);
                            PlayerLog.error("VdoExo", stack);

                            // The stack trace goes into the error info, so the load failure report
                            // carries the cause.
                            ErrorInfo eInfo = new ErrorInfo("startFail", -1, null, stack);
                            int errorCode = 6101;
                            // DRM failures get their own codes depending on the exception's
                            // errorCode; all other start failures use 6101. Each code's message
                            // comes from ErrorCodes.messageFor.
                            if (e instanceof DrmException) {
                                if (((DrmException) e).errorCode == 1)
                                    errorCode = 1251;
                                else
                                    errorCode = 6151;
                            }

                            handler.obtainMessage(MSG_LOAD_ERROR,
                                    new LoadError(errorCode, ErrorCodes.messageFor(errorCode), eInfo)).sendToTarget();
                        }
                    }
                }
                else PlayerLog.debug("VdoExo", "stopped or released, skip start");
                break;
            // The first ready state marks playback as started, which sends later engine errors
            // down the EVENT_LOAD_FAILED path.
            case EVENT_LOADED:
                if (!stopped) {
                    started = true;
                    notifyPlayed();
                }
                break;
            // arg1 1 means buffering began and arg1 0 means it ended, as set in
            // onPlayerStateChanged.
            case EVENT_SEEK_START:
                try {
                    if (analytics != null) {
                        AnalyticsReporter.reportBuffering(analytics, message.arg1 == 1);
                    }
                } catch (Exception e) {
                    PlayerLog.error("VdoExo", Log.getStackTraceString(e));
                }
                break;
            case EVENT_STATE_CHANGED:
                notifyState(message.arg1 != 0, message.arg2);
                break;
            // An error before the first ready state is treated as a load failure; after it, as a
            // playback error. Both are re-posted so the matching case handles them.
            case EVENT_ERROR_OCCURRED:
                PlayerLog.error("VdoExo", "exo error");
                Message msg = !started ? handler.obtainMessage(MSG_LOAD_ERROR, message.obj)
                        : handler.obtainMessage(EVENT_LOAD_FAILED, message.obj);
                msg.sendToTarget();
                break;
            // The cast is unchecked, so a wrong payload type may only fail later when an element
            // is used.
            case EVENT_TRACKS_CHANGED:
                try {
                    Pair<TrackInfo[], TrackInfo[]> infos = (Pair<TrackInfo[], TrackInfo[]>) message.obj;
                    notifyTracksChanged(infos.first, infos.second);
                } catch (ClassCastException e) {
                    PlayerLog.error("VdoExo", Log.getStackTraceString(e));
                }
                break;
            case EVENT_ENDED:
                if (!stopped)
                    notifyEnded();
                break;
            case EVENT_VOLUME_CHANGED:
                // The payload is the Float speed posted by onPlaybackParametersChanged.
                notifyVolume((Float) message.obj);
                break;
            case EVENT_LOAD_FAILED:
                if (!stopped)
                    notifyError((LoadError) message.obj);
                break;
            default:
                return false;
        }
        return true;
    }

    public abstract void prepareRenderers();

    /**
     * Builds a new engine for loadRequest, which must not be null. It sets up track selection
     * preferences, the media source, optional clipping and DRM, wires every listener, and only
     * then swaps out and releases any previous player. Finally it applies the start position and
     * prepares.
     */
    public final void startPlayer() throws DrmException {
        if (loadRequest.params.adaptive) {
            prepareRenderers();
        }

        ExoMediaSourceFactory.Options options = new ExoMediaSourceFactory.Options();
        trackSelector = new TrackSelectorFactory(options);
        final String language = loadRequest.params.audioLanguage;

        // A text language other than null or "none" wins. Otherwise the audio language is used, so
        // at most one preferred language is set.
        String textLanguage = loadRequest.textLanguage;

        if (textLanguage != null && !"none".equals(textLanguage)) {
            TrackSelectorFactory p = trackSelector;
            TrackSelectorFactory.ParametersBuilder b = p.getParameters().buildUpon();
            b.setPreferredLanguage(textLanguage);
            p.setParameters(b.build());
        } else if (!PlayerLog.isEmpty(language)) {
            TrackSelectorFactory p = trackSelector;
            TrackSelectorFactory.ParametersBuilder b = p.getParameters().buildUpon();
            b.setPreferredLanguage(language);
            p.setParameters(b.build());
        }

        // For non-adaptive loads, a stored bandwidth estimate for the source caps the video
        // bitrate. It is converted from kbps to bps, e.g. 2,500 becomes 2,500,000. A zero or
        // negative estimate sets no cap.
        if (!loadRequest.params.adaptive) {
            try {
                BandwidthEstimator est = new BandwidthEstimator(loadRequest.sourceId);
                int dbBw = est.getBandwidthKbps();
                PlayerLog.debug("VdoExo", "dbkbps " + dbBw);
                if (dbBw > 0) {
                    TrackSelectorFactory p = trackSelector;
                    TrackSelectorFactory.ParametersBuilder b = trackSelector.getParameters().buildUpon();
                    b.setMaxVideoBitrate(dbBw * 1000);
                    p.setParameters(b);
                }
            } catch (JSONException e) {
                PlayerLog.error("VdoExo", Log.getStackTraceString(e));
            }
        }

        String userAgent = PlayerLog.userAgent(context, "VdoExo");

        Handler handler = new Handler(Looper.getMainLooper());
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context, userAgent);
        MediaSource source = createMediaSource(dataSourceFactory, loadEventListener, handler);
        DrmSessionManager<FrameworkMediaCrypto> drmManager = createDrmSessionManager(userAgent);

        // Clipping applies when either bound is positive. Start 10 and end 0 give a start of
        // 10,000 ms with Long.MIN_VALUE in place of an end.
        if (loadRequest.params.clipStartSeconds > 0 || loadRequest.params.clipEndSeconds > 0) {
            long clipStartMs = loadRequest.params.clipStartSeconds > 0 ? loadRequest.params.clipStartSeconds * 1000 : 0;
            // An end of Integer.MAX_VALUE or more is treated like no end.
            long clipEndMs = loadRequest.params.clipEndSeconds > 0 && loadRequest.params.clipEndSeconds < Integer.MAX_VALUE ? loadRequest.params.clipEndSeconds * 1000 : Long.MIN_VALUE;
            source = new ClippingMediaSource(source, clipStartMs, clipEndMs);
        }

        RenderersFactory factory = new RenderersFactory(context);
        factory.setExtensionMode(0);
        // Every listener is attached before this player becomes the current one, so no early
        // callback is missed.
        ExoPlayerInstance p = PlayerFactory.newInstance(context, factory, trackSelector, drmManager);

        p.addListener(playerEventListener);
        p.setVideoSurfaceView(surfaceView);
        p.addTextOutput(subtitleListener);
        p.addVideoListener(videoSizeListener);
        p.addAnalyticsListener(analyticsListener);

        // The old player is released only after the new one is fully built, so a failure above
        // leaves the previous player in place.
        if (player != null) player.release();
        player = p;

        // A positive startPosition on the request overrides the params' startPositionMs.
        int startPos = loadRequest.params.startPositionMs;
        int requestedStartPos = loadRequest.startPosition;

        if (requestedStartPos > 0)
            startPos = requestedStartPos;

        if (startPos > 0) {
            PlayerLog.debug("VdoExo", "restore to " + startPos);
            p.seekTo((long) startPos);
        }
        // The second argument to prepare is true only when no positive start position was sought,
        // so the seek just above is kept.
        p.setPlayWhenReady(loadRequest.params.autoPlay);
        p.prepare(source, startPos <= 0, false);
    }

    /**
     * Lists every track that the mapped info reports with support value 4, across all renderers
     * and groups. It returns an empty array when the player, the selector or the mapped info is
     * missing.
     */
    public final TrackInfo[] getTrackInfosInternal() {
        if (player == null || trackSelector == null)
            return new TrackInfo[0];
        MappedTracks.Info info = trackSelector.getCurrentTrackInfo();
        if (info == null) return new TrackInfo[0];

        List<TrackInfo> infos = new ArrayList<>();

        Format format;
        TrackGroup trackGroup;
        TrackGroupItem group;

        // The renderer type comes from the player, not the mapped info, so both must describe the
        // same renderer order.
        for (int i = 0; i < info.getRendererCount(); i++) {
            trackGroup = info.getTrackGroups(i);
            int type = player.getRendererType(i);
            for (int k = 0; k < trackGroup.length; k++) {
                group = trackGroup.get(k);
                for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                    // 4: the renderer handles the format
                    if (info.getTrackSupport(i, k, trackIndex) == 4) {
                        PlayerLog.debug("VdoExo", "making track " + "[" + i + ", " + k + ", " + trackIndex + "]" + " (" + type + ")");

                        format = group.getFormat(trackIndex);
                        infos.add(PlayerLog.makeTrackInfo(i, k, trackIndex, type, format));
                    }
                }
            }
        }
        return infos.toArray(new TrackInfo[0]);
    }

    /**
     * Builds one TrackInfo per renderer that has an active selection. It uses the group's position
     * within that renderer's groups, so the indices match the form produced by
     * getTrackInfosInternal.
     */
    public final TrackInfo[] getSelectedTrackInfosNow() {
        if (player == null || trackSelector == null)
            return new TrackInfo[0];
        TrackGroups groups = player.getCurrentTrackSelections();
        MappedTracks.Info info = trackSelector.getCurrentTrackInfo();
        if (groups == null || groups.length == 0 || info == null)
            return new TrackInfo[0];

        List<TrackInfo> infos = new ArrayList<>();

        TrackSelection selection;
        TrackGroup trackGroup;
        int selectedIndex;
        Format format;
        int trackGroupIndex;

        for (int i = 0; i < info.getRendererCount(); i++) {
            PlayerLog.debug("VdoExo", "r " + i);
            // Selections are looked up by renderer position, so groups must have at least as many
            // entries as the mapped info has renderers.
            selection = groups.get(i);
            if (selection != null) {
                trackGroup = info.getTrackGroups(i);
                // A selected group not found among the renderer's groups is skipped rather than
                // reported with a bad index.
                trackGroupIndex = trackGroup.indexOf(selection.getTrackGroup());
                if (trackGroupIndex == -1) {
                    PlayerLog.error("VdoExo", "unexpected tg");
                    continue;
                }

                selectedIndex = selection.getSelectedIndex();
                format = selection.getSelectedFormat();
                infos.add(PlayerLog.makeTrackInfo(i, trackGroupIndex, selectedIndex, player.getRendererType(i), format));
            }
        }
        return infos.toArray(new TrackInfo[0]);
    }

    /**
     * Builds the periodic stats payload. Times are in whole seconds: with buffered 42,500 ms and
     * current 30,000 ms, ct is 30 and bt is 12.
     */
    public final String buildStatsJson() throws JSONException, NullPointerException {
        StatsCollector collector = this.analytics;
        // A buffered position behind the current one gives a negative result, which is clamped to
        // 0.
        long bl = player == null ? 0 : player.getBufferedPosition() - player.getCurrentPosition();
        if (bl <= 0) bl = 0;
        int id = collector == null ? 0 : collector.getId();
        int ct = player == null ? 0 : (int) (player.getCurrentPosition() / 1000L);
        int bt = (int) (bl / 1000);

        return StatsCollector.buildStats(id, ct, bt,
                AnalyticsReporter.playerStateCode(prepared, getPlaybackState(), isPlayWhenReady()),
                (int) stallCount, (int) seekCount, 1.0,
                getPlaybackState() == 2, false, 0, 0,
                true, true, true).toString();
    }

    /**
     * Logs media loads only: starts, cancels and errors. Load errors here do not trigger the error
     * path, which is driven by onPlayerError.
     */
    public MediaSourceEventListener loadEventListener = new MediaSourceEventListenerAdapter() {

        @Override
        public void onLoadStarted(int p1, MediaSource.MediaPeriodId p2,
                                  LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            PlayerLog.debug("VdoExo", "start " + loadEventInfo.dataSpec.toString());
        }

        @Override
        public void onLoadCanceled(int p1, MediaSource.MediaPeriodId p2,
                                   LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            PlayerLog.debug("VdoExo", "load cancelled " + loadEventInfo.dataSpec.toString()
                    + "\ntype " + mediaLoadData.dataType + ", trackType " + mediaLoadData.trackType);
        }

        @Override
        public void onLoadCompleted(int p1, MediaSource.MediaPeriodId p2,
                                    LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        }

        @Override
        public void onLoadError(int p1, MediaSource.MediaPeriodId p2,
                                LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData,
                                IOException e, boolean w) {
            PlayerLog.error("VdoExo", "load error " + loadEventInfo.dataSpec.toString()
                    + "\ntype " + mediaLoadData.dataType + ", trackType " + mediaLoadData.trackType
                    + ", canc " + w);
        }
    };

    /**
     * This is the object handed to the engine as text output. It reads cueListener on each call,
     * so a null listener just drops the cues.
     */
    public CueListener defaultCueListener = new CueListener() {
        @Override
        public void onCues(List<Cue> p1) {
            CueListener l = cueListener;
            if (l != null)
                l.onCues(p1);
        }

    };
}
