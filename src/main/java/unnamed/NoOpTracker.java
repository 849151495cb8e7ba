package unnamed;

/**
 * A no-op implementation of {@link Tracker}.
 */
public final class NoOpTracker implements Tracker {

}
