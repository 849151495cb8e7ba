/*
 * A worker thread that drains a shared queue of PrioritizedFutureTask for an AppContainer. It
 * first takes a permit from the container's worker semaphore. It then runs queued tasks, waiting
 * up to 30 seconds on its own lock when the queue is empty, and ends once the queue is still empty
 * under the container's thread lock. On exit, normal or by a throwable, it returns the permit,
 * notifies waiters and clears its worker or network slot in the container. wakeWorker ends an idle
 * wait early.
 */
package unnamed;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

public final class TaskWorkerThread extends Thread {

    @Override
    public final void run() {
        // Becomes true once the permit is held; an interrupt is logged and the acquire retried, so
        // the loop never continues without a permit.
        boolean tooManyHits = false;
        while (!tooManyHits) {
            try {
                AppContainer.getWorkerSemaphore(this.scheduler).acquire();
                tooManyHits = true;
            } catch (InterruptedException e) {
                logInterrupt(e);
            }
        }
        try {
            // The starting priority is kept so priority tasks run at it, while other tasks get 10.
            int i = Process.getThreadPriority(Process.myTid());
            while (true) {
                PrioritizedFutureTask task = taskQueue.poll();
                if (task != null) {
                    // Non-priority tasks run at background priority
                    Process.setThreadPriority(task.priority ? i : 10);
                    task.run();
                } else {
                    synchronized (this.lock) {
                        // The queue is checked again under the lock, so a task added before the
                        // wait begins is not missed; the wait also ends after 30000 ms.
                        if (taskQueue.peek() == null) {
                            if (!AppContainer.isIdleWaitSkipped(scheduler)) {
                                try {
                                    this.lock.wait(30000);
                                } catch (InterruptedException e2) {
                                    logInterrupt(e2);
                                }
                            }
                        }
                    }
                    synchronized (AppContainer.getThreadLock(this.scheduler)) {
                        // The final emptiness check runs under the container's thread lock, the
                        // same lock held below while the slot is cleared.
                        if (taskQueue.peek() == null) {
                            break;
                        }
                    }
                }
            }
        } catch (Throwable th) {
            // Cleanup matching the normal exit, so the permit is returned even when a task throws;
            // the throwable is then rethrown.
            synchronized (AppContainer.getThreadLock(scheduler)) {
                AppContainer.getWorkerSemaphore(scheduler).release();
                AppContainer.getThreadLock(scheduler).notifyAll();
                // The thread compares itself with both slots and clears the one it holds; if
                // neither matches, it logs an error.
                if (this == AppContainer.getWorkerThread(scheduler)) {
                    AppContainer.setWorkerThread(scheduler, null);
                } else if (this == AppContainer.getNetworkThread(scheduler)) {
                    AppContainer.setNetworkThread(scheduler, null);
                } else {
                    scheduler.getLogger().error().log("Current scheduler thread is neither worker nor network");
                }
            }
            throw th;
        }
        synchronized (AppContainer.getThreadLock(scheduler)) {
            AppContainer.getWorkerSemaphore(scheduler).release();
            AppContainer.getThreadLock(scheduler).notifyAll();
            if (this == AppContainer.getWorkerThread(scheduler)) {
                AppContainer.setWorkerThread(scheduler, null);
            } else if (this == AppContainer.getNetworkThread(scheduler)) {
                AppContainer.setNetworkThread(scheduler, null);
            } else {
                scheduler.getLogger().error().log("Current scheduler thread is neither worker nor network");
            }
        }
    }

    /**
     * Used only for the idle wait and wakeWorker.
     */
    public final Object lock;
    public AppContainer scheduler;
    public final BlockingQueue<PrioritizedFutureTask<?>> taskQueue;

    public TaskWorkerThread(AppContainer container, String threadName, BlockingQueue queue) {
        super();
        scheduler = container;
        // The name and queue are checked for null; the container is not.
        Checks.checkNotNull(threadName);
        Checks.checkNotNull(queue);
        this.lock = new Object();
        this.taskQueue = queue;
        setName(threadName);
    }

    public final void wakeWorker() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    public final void logInterrupt(InterruptedException interruptedException) {
        this.scheduler.getLogger().warning().log(String.valueOf(getName()).concat(" was interrupted"), interruptedException);
    }
}
