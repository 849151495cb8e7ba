// Stand-in for ExoPlayer's Player (renamed): its EventListener.
package unnamed;

public interface Player {
    interface PlayerEventListener {
        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);
        void onTimelineChanged(Timeline timeline, Object manifest, int reason);
        void onTracksChanged(TrackGroup trackGroups, TrackGroups trackSelections);
        void onLoadingChanged(boolean isLoading);
        void onPlayerError(u10 error);
        void onPositionDiscontinuity(int reason);
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    }
}
