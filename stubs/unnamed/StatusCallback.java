// Stand-in for the Fabric concurrency Task interface (renamed): finished state and error of a task.
package unnamed;

public interface StatusCallback {
    boolean isReady();

    void onResult(boolean finished);

    void onError(Throwable error);
}
