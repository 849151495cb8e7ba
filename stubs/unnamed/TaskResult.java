// Stand-in for Play services tasks Task<T>: completes once; listeners run on the given handler.
package unnamed;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class TaskResult<T> {
    private final Handler handler;
    private final List<OnFetchCompleteListener<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public TaskResult(Handler handler) { this.handler = handler; }

    synchronized void complete(T result, Exception exception) {
        if (complete) return;
        this.complete = true;
        this.result = result;
        this.exception = exception;
        for (OnFetchCompleteListener<T> l : listeners) post(l);
        listeners.clear();
    }

    private void post(OnFetchCompleteListener<T> l) {
        if (handler == null) l.onComplete(this); else handler.post(() -> l.onComplete(this));
    }

    /**
     * Ignores the activity; Play services removes such listeners when the activity stops.
     */
    public synchronized TaskResult<T> addOnCompleteListener(Activity activity, OnFetchCompleteListener<T> listener) {
        if (complete) post(listener); else listeners.add(listener);
        return this;
    }

    public synchronized boolean isComplete() { return complete; }

    public synchronized boolean isSuccessful() { return complete && exception == null; }

    /**
     * Gives null before completion or after failure; Play services throws instead.
     */
    public synchronized T getResult() { return result; }

    public synchronized Exception getException() { return exception; }
}
