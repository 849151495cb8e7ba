// Stand-in for the YouTube Android Player API's YouTubePlayerView: no video is drawn; the player opens the
// video's watch page (www.youtube.com/watch?v=ID, its "lengthSeconds" gives the duration) through the stand-in
// ExoPlayer clock and reports the YouTube player events from it.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.ExoPlayerInstance;
import unnamed.Player;
import unnamed.PlaybackParameters;
import unnamed.Timeline;
import unnamed.TrackGroup;
import unnamed.TrackGroups;
import unnamed.dc0;
import unnamed.u10;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Nothing is ever added to this black frame, so no video shows, unlike the API view, which
        // shows the video inside itself.
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        // Only a null or empty key fails; the API checks the key with the YouTube service and may
        // report other results.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (developerKey == null || developerKey.isEmpty())
                listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            else listener.onInitializationSuccess(this, new Clock(), false);
        });
    }

    static final class Clock implements YouTubePlayer {
        final ExoPlayerInstance engine = new ExoPlayerInstance();
        PlaybackEventListener playback;
        PlayerStateChangeListener stateListener;
        String videoId;
        boolean loaded, started, playing, buffering;

        Clock() {
            engine.addListener(new Player.PlayerEventListener() {
                public void onPlaybackParametersChanged(PlaybackParameters p) {
                }

                public void onTimelineChanged(Timeline t, Object manifest, int reason) {
                }

                public void onTracksChanged(TrackGroup groups, TrackGroups selections) {
                }

                public void onLoadingChanged(boolean loading) {
                }

                public void onPositionDiscontinuity(int reason) {
                }

                public void onPlayerError(u10 error) {
                    // Every engine error becomes NETWORK_ERROR; the API gives the matching reason.
                    if (stateListener != null) stateListener.onError(ErrorReason.NETWORK_ERROR);
                }

                public void onPlayerStateChanged(boolean playWhenReady, int state) {
                    if (buffering != (state == 2) && playback != null) playback.onBuffering(state == 2);
                    buffering = state == 2;
                    if (state == 3 && !loaded) {
                        loaded = true;
                        if (stateListener != null) stateListener.onLoaded(videoId);
                    }
                    boolean nowPlaying = state == 3 && playWhenReady;
                    if (nowPlaying && !started) {
                        started = true;
                        if (stateListener != null) stateListener.c();
                    }
                    if (nowPlaying != playing && playback != null) {
                        if (nowPlaying) playback.b(); else if (state != 4) playback.c();
                    }
                    playing = nowPlaying;
                    if (state == 4) {
                        if (playback != null) playback.a();
                        if (stateListener != null) stateListener.a();
                    }
                }
            });
        }

        public void a(int controlFlags) {
        }

        public void a(boolean showFullscreenButton) {
        }

        public void a(String id, int startMillis) {
            videoId = id;
            loaded = started = false;
            if (stateListener != null) stateListener.b();
            engine.prepare(new dc0(Uri.parse("https://www.youtube.com/watch?v=" + Uri.encode(id))) {
            });
            engine.seekTo(startMillis);
            engine.setPlayWhenReady(true);
        }

        public void d() {
            engine.setPlayWhenReady(true);
        }

        public int c() {
            return (int) engine.getCurrentPosition();
        }

        public int f() {
            long d = engine.getDuration();
            return d > 0 ? (int) d : 0;
        }

        public void a() {
            engine.stop();
        }

        public void setPlaybackEventListener(PlaybackEventListener l) {
            playback = l;
        }

        public void setPlayerStateChangeListener(PlayerStateChangeListener l) {
            stateListener = l;
        }

        /**
         * The listener is dropped, so fullscreen changes are never reported, unlike the API
         * player.
         */
        public void setOnFullscreenListener(OnFullscreenListener l) {
        }

        /**
         * The style is ignored.
         */
        public void setPlayerStyle(PlayerStyle style) {
        }
    }
}
