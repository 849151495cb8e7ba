/*
 * Contract for wiring a service: an implementation receives the context and all of its
 * collaborators in a single call.
 */
package unnamed;

import android.content.Context;

/**
 * Initializes a service with its dependencies.
 */
public interface ServiceInitializer {
    /**
     * Every dependency arrives together, so an implementation can use them all as soon as this
     * returns.
     */
    void initialize(Context context, AnalyticsEventReceiver analyticsEventReceiver,
                    EventBuilder eventBuilder, LabelCodePair fileDumpThreadPoolExecutor,
                    AppEventBus eventBus, PreferenceAccessor preferenceAccessor,
                    TimeSource systemClock, RequestDispatcher backgroundOperationScheduler);
}
