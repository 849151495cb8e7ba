/*
 * A contract for a handler that checks a session context and input stream, builds named groups
 * from them, turns those groups into a task queue, and is told when a task handle is attached or
 * detached. Every call also receives the key-value store.
 */
package unnamed;

import java.util.Map;
import java.util.Queue;

import org.apache.http.Header;

public interface TaskResultHandler {

    /**
     * Signals failure with ProcessingException; the returned map is what buildQueue takes.
     */
    Map<String, Header> createSessions(
            SessionContext sessionContext,
            ExtensionInputStream extensionInputStream,
            KeyValueStore keyValueStore) throws ProcessingException;

    Queue<Task> buildQueue(
            Map<String, Header> sessions,
            SessionContext sessionContext,
            ExtensionInputStream extensionInputStream,
            KeyValueStore keyValueStore) throws ProcessingException;

    void onAttach(
            SessionContext sessionContext,
            TaskHandle taskHandle,
            KeyValueStore keyValueStore);

    void onDetach(
            SessionContext sessionContext,
            TaskHandle taskHandle,
            KeyValueStore keyValueStore);

    boolean isValid(
            SessionContext sessionContext,
            ExtensionInputStream extensionInputStream,
            KeyValueStore keyValueStore);
}
