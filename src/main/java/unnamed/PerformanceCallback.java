/*
 * The app's general callback for background work (root check, course profile and progress
 * fetches, quiz loading); each user overrides the events it cares about.
 */
package unnamed;

public interface PerformanceCallback extends RootStatusCallback {
    @Override
    default void onResult(String result) {
    }

    default void onStart() {
    }

    default void onStarted() {
    }

    default void onLoad() {
    }

    default void onLoadMessage(String message) {
    }

    default void onComplete() {
    }

    default void onSuccess(String result) {
    }

    default void onFailure() {
    }

    default void onFailure(String error) {
    }

    default void onError(String error) {
    }
}
