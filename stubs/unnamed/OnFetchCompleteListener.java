// Stand-in for Play services tasks OnCompleteListener<T>.
package unnamed;

public interface OnFetchCompleteListener<T> {
    void onComplete(TaskResult<T> task);
}
