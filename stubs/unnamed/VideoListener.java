// Stand-in for ExoPlayer's VideoListener (renamed).
package unnamed;

public interface VideoListener {
    void onRenderedFirstFrame();
    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
}
