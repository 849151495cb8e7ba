// Stand-in for the VdoCipher player SDK's internal player interface (renamed), implemented by VideoPlayerBase.
package unnamed;

import java.util.List;

public interface VideoPlayer {
    void addPlaybackListener(PlayerController.PlaybackEventListener listener);
    void removePlaybackListener(PlayerController.PlaybackEventListener listener);
    void setInitParams(PlayerController.PlayerInitParams params);
    void setStateListener(StateListener listener);
    void setVideoSizeListener(VideoSizeListener listener);
    void setCueListener(CueListener listener);
    void prepare(SpecResult.SpecData request);
    void stop();
    void release();
    boolean isSeekable();
    long getPosition();
    long getDuration();
    int getPlaybackState();
    boolean isPlayWhenReady();
    void setPlayWhenReady(boolean playWhenReady);
    void setVolume(float volume);
    void pause();
    float getVolume();
    TrackInfo[] getTrackInfos();
    TrackInfo[] getSelectedTrackInfos();
    void selectTracks(TrackInfo[] tracks);
    void seekTo(long positionMs);

    interface StateListener {
        void onCues(Cue[] cues);
    }

    interface VideoSizeListener {
        void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);
    }

    interface CueListener {
        void onCues(List<Cue> cues);
    }
}
