// Stand-in for ExoPlayer's AnalyticsListener (renamed).
package unnamed;

public abstract class AnalyticsListener {
    public void onDecoderInitEvent(EventTime eventTime, int trackType, String decoderName, long initializationDurationMs) {
    }

    /**
     * Carries no fields, unlike ExoPlayer's.
     */
    public static final class EventTime {
    }
}
