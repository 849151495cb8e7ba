// Stand-in for ExoPlayer's DefaultMediaSourceEventListener (renamed): no-op adapter.
package unnamed;

import java.io.IOException;

public abstract class MediaSourceEventListenerAdapter implements MediaSourceEventListener {
    public void onLoadStarted(int w, MediaSource.MediaPeriodId id, LoadEventInfo info, MediaLoadData data) {
    }

    public void onLoadCanceled(int w, MediaSource.MediaPeriodId id, LoadEventInfo info, MediaLoadData data) {
    }

    public void onLoadCompleted(int w, MediaSource.MediaPeriodId id, LoadEventInfo info, MediaLoadData data) {
    }

    public void onLoadError(int w, MediaSource.MediaPeriodId id, LoadEventInfo info, MediaLoadData data,
            IOException error, boolean wasCanceled) {
    }
}
