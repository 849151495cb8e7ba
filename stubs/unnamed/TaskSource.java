// Stand-in for Play services tasks TaskCompletionSource<T>.
package unnamed;

public class TaskSource<T> {
    private final TaskResult<T> task = new TaskResult<>(null);

    public TaskResult<T> getTask() { return task; }

    /**
     * Completing twice is ignored here; Play services throws.
     */
    public void setResult(T result) { task.complete(result, null); }

    public void setException(Exception e) { task.complete(null, e); }
}
