// Stand-in for ExoPlayer's MediaSourceEventListener (renamed).
package unnamed;

import java.io.IOException;

public interface MediaSourceEventListener extends ec0 {
    void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId id, LoadEventInfo info, MediaLoadData data);
    void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId id, LoadEventInfo info, MediaLoadData data);
    void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId id, LoadEventInfo info, MediaLoadData data);
    void onLoadError(int windowIndex, MediaSource.MediaPeriodId id, LoadEventInfo info, MediaLoadData data,
            IOException error, boolean wasCanceled);

    /**
     * Carries only the DataSpec; ExoPlayer's LoadEventInfo also holds the URI, timings and bytes
     * loaded.
     */
    final class LoadEventInfo {
        public final zi0.DataSpec dataSpec;

        public LoadEventInfo(zi0.DataSpec dataSpec) {
            this.dataSpec = dataSpec;
        }
    }

    final class MediaLoadData {
        public int dataType, trackType;
    }
}
