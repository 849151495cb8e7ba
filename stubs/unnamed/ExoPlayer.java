// Stand-in for ExoPlayer's ExoPlayer/Player interface (renamed): the calls VideoPlayerBase makes.
package unnamed;

public interface ExoPlayer {
    int getRendererType(int index);
    long getCurrentPosition();
    int getRendererCount();
    void stop();
    void release();
    long getDuration();
    int getPlaybackState();
    boolean getPlayWhenReady();
    void setPlayWhenReady(boolean playWhenReady);
    void setPlaybackParameters(PlaybackParameters parameters);
    void pause();
    PlaybackParameters getPlaybackParameters();
    void seekTo(long positionMs);
    TrackGroups getCurrentTrackSelections();
    long getBufferedPosition();
}
