// Stand-in for ExoPlayer's VideoRendererEventListener default-method companion (renamed): no-ops.
package unnamed;

import android.view.Surface;

public final class VideoEventListenerDefaults {
    public static void onVideoEnabled(VideoEventListener l, DecoderStats counters) {
    }

    public static void onDecoderInitialized(VideoEventListener l, String name, long timestampMs, long durationMs) {
    }

    public static void onVideoFormatChanged(VideoEventListener l, VideoFormat format) {
    }

    public static void onDroppedFrames(VideoEventListener l, int count, long elapsedMs) {
    }

    public static void onVideoSizeChanged(VideoEventListener l, int width, int height, int rotation, float ratio) {
    }

    public static void onRenderedFirstFrame(VideoEventListener l, Surface surface) {
    }

    public static void onVideoDisabled(VideoEventListener l, DecoderStats counters) {
    }
}
