// Stand-in for ExoPlayer's VideoRendererEventListener (renamed).
package unnamed;

import android.view.Surface;

public interface VideoEventListener {
    void onVideoEnabled(DecoderStats counters);
    void onDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs);
    void onVideoFormatChanged(VideoFormat format);
    void onDroppedFrames(int count, long elapsedMs);
    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    void onRenderedFirstFrame(Surface surface);
    void onVideoDisabled(DecoderStats counters);
}
