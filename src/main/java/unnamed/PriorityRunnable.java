/*
 * Base runnable that sets the current thread's priority to 10 before calling the subclass's
 * execute().
 */
package unnamed;

public abstract class PriorityRunnable implements Runnable {
    public abstract void execute();

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(10);
        execute();
    }
}
