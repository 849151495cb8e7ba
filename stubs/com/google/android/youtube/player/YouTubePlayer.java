// Stand-in for the YouTube Android Player API's YouTubePlayer (obfuscated members): a(int) fullscreen
// control flags, a(boolean) show fullscreen button, a(id, ms) loadVideo, d() play, c() position, f() duration, a() release.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void a(int controlFlags);
    void a(boolean showFullscreenButton);
    void a(String videoId, int startMillis);
    void d();
    int c();
    int f();
    void a();
    void setPlaybackEventListener(PlaybackEventListener listener);
    void setPlayerStateChangeListener(PlayerStateChangeListener listener);
    void setOnFullscreenListener(OnFullscreenListener listener);
    void setPlayerStyle(PlayerStyle style);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);
        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    // b() playing, c() paused, a() stopped
    interface PlaybackEventListener {
        void b();
        void c();
        void a();
        void onBuffering(boolean isBuffering);
        void onSeekTo(int newPositionMillis);
    }

    // b() loading, c() video started, a() video ended, d() ad started
    interface PlayerStateChangeListener {
        void b();
        void onLoaded(String videoId);
        void d();
        void c();
        void a();
        void onError(ErrorReason reason);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    enum ErrorReason { NETWORK_ERROR, NOT_PLAYABLE, INTERNAL_ERROR }

    enum PlayerStyle { DEFAULT, MINIMAL, CHROMELESS }
}
