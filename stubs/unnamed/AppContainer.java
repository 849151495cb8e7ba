// Stand-in for the Firebase measurement scheduler (renamed): owns the worker/network threads of TaskWorkerThread.
package unnamed;

import java.util.concurrent.Semaphore;

public class AppContainer {
    private final Object threadLock = new Object();
    private final Semaphore workerSemaphore = new Semaphore(2);
    private TaskWorkerThread workerThread, networkThread;
    private volatile boolean skipIdleWait;

    public static Object getThreadLock(AppContainer c) { return c.threadLock; }
    public static Semaphore getWorkerSemaphore(AppContainer c) { return c.workerSemaphore; }
    public static TaskWorkerThread getWorkerThread(AppContainer c) { return c.workerThread; }
    public static void setWorkerThread(AppContainer c, TaskWorkerThread t) { c.workerThread = t; }
    public static TaskWorkerThread getNetworkThread(AppContainer c) { return c.networkThread; }
    public static void setNetworkThread(AppContainer c, TaskWorkerThread t) { c.networkThread = t; }
    public static boolean isIdleWaitSkipped(AppContainer c) { return c.skipIdleWait; }

    public MeasurementLog getLogger() { return MeasurementLog.INSTANCE; }
    public MeasurementLog getMonitor() { return MeasurementLog.INSTANCE; }

    /** Lets the worker threads wait idle again. */
    public void reset() { skipIdleWait = false; }

    /** Makes idle worker threads finish instead of waiting. */
    public void flush() {
        skipIdleWait = true;
        for (TaskWorkerThread t : new TaskWorkerThread[] {workerThread, networkThread}) if (t != null) t.wakeWorker();
    }
}
