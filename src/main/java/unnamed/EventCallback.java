package unnamed;

import android.os.Bundle;

/**
 * Callback for named events with parameters.
 */
public interface EventCallback {
    /**
     * Handles an event of the given type.
     *
     * @param eventType the event type or topic
     * @param name      name of the action
     * @param params    params for the action
     */
    void onEvent(String eventType, String name, Bundle params);

    /**
     * Handles an event.
     *
     * @param name      name of the action
     * @param params    params for the action
     */
    void onEvent(String name, Bundle params);
}
