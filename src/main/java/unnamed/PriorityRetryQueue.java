/*
 * A PriorityBlockingQueue that hands out only items whose isEmpty() is true. When an item taken
 * from the head is not ready, it is parked in the pending list instead of being returned, and the
 * poll repeats. Parked items leave the priority order and come back only when offerReadyPending
 * re-offers the ready ones. The lock guards the pending list and every operation that must see
 * both containers at once, such as size, contains, drainTo and toArray, which count and return
 * main and parked items alike.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class PriorityRetryQueue<E extends ItemStore & StatusCallback & Expirable> extends PriorityBlockingQueue<E>
{
    /**
     * Holds items removed from the head while not ready. They are kept in insertion order and are
     * never examined by the poll methods.
     */
    public final Queue<E> pending = new LinkedList<>();

    /**
     * Separate from the lock inside PriorityBlockingQueue. It orders access to pending and to the
     * combined views, while calls to super still take the parent's own lock.
     */
    public final ReentrantLock lock = new ReentrantLock();

    /**
     * Poll modes. In {@link #POLL_MODE_REMOVE} the head is only peeked, so an item
     * that is not ready is removed from the main queue before it is parked.
     */
    private static final int POLL_MODE_TAKE = 0;
    private static final int POLL_MODE_REMOVE = 1;
    private static final int POLL_MODE_POLL = 2;
    private static final int POLL_MODE_POLL_WITH_TIMEOUT = 3;

    /**
     * Loops until the head is ready or absent. Example: with A (not ready) ahead of B (ready), a
     * poll parks A in pending on the first pass and returns B on the second. In the blocking modes
     * each pass waits again, so a timed poll can wait up to the timeout once per parked item.
     */
    public E pollMode(
            final int mode,
            final Long timeout, final TimeUnit timeUnit)
                throws InterruptedException
    {
        while (true) {
            final E e = dispatchPoll(mode, timeout, timeUnit);

            if (e == null || isReady(e)) {
                return e;
            } else {
                enqueueMode(mode, e);
            }
        }
    }

    /**
     * Checks the pending queue, adding ready items to the main queue.
     */
    public void offerReadyPending()
    {
        try {
            lock.lock();

            final Iterator<E> iterator = pending.iterator();

            while (iterator.hasNext()) {
                final E e = iterator.next();

                // Ready items go back through super.offer and are dropped from pending via the
                // iterator, the only removal allowed while iterating the LinkedList.
                if (isReady(e)) {
                    super.offer(e);
                    iterator.remove();
                }
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Parks an item that is not ready in the pending queue.
     */
    public boolean enqueueMode(
            final int mode,
            final E e)
    {
        try {
            lock.lock();

            // Only the peek mode leaves the item in the main queue, so only it needs removing
            // here; the other modes have already taken it out.
            if (mode == POLL_MODE_REMOVE) {
                super.remove(e);
            }

            return pending.offer(e);
        } finally {
            lock.unlock();
        }
    }

    public boolean isReady(
            final E e)
    {
        // Readiness is whatever the item's isEmpty() reports; no time or retry count is checked
        // here.
        return e.isEmpty();
    }

    public <T> T[] concatArrays(
            final T[] T1,
            final T[] T2) {
        int length1 = T1.length;
        int length2 = T2.length;

        // The result takes the component type of the first array, so the second array's elements
        // must be storable in it. Example: lengths 2 and 3 give a 5-element array, with the first
        // array at indices 0-1 and the second at 2-4.
        T[] result =
                (T[]) Array.newInstance(T1.getClass().getComponentType(),
                        length1 + length2);
        System.arraycopy(T1, 0, result, 0, length1);
        System.arraycopy(T2, 0, result, length1, length2);

        return result;
    }

    public E dispatchPoll(
            final int mode,
            final Long timeout, final TimeUnit timeUnit)
                throws InterruptedException
    {
        final E next;

        switch (mode) {
            case POLL_MODE_TAKE: /** As Priority Blocking Call. */
                next = super.take();
                break;
            case POLL_MODE_REMOVE:
                next = super.peek();
                break;
            case POLL_MODE_POLL:
                next = super.poll();
                break;
            case POLL_MODE_POLL_WITH_TIMEOUT:
                next = super.poll(timeout, timeUnit);
                break;
            // Any other mode yields null, which pollMode returns at once.
            default:
                next = null;
        }
        return next;
    }

    @Override
    public void clear() {
        try {
            lock.lock();

            pending.clear();
            super.clear();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean contains(
            final Object object)
    {
        try {
            lock.lock();

            return super.contains(object) || pending.contains(object);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int drainTo(
            final Collection<? super E> collection)
    {
        try {
            lock.lock();

            // The pending count is taken before pending is emptied. Example: with 3 items in the
            // main queue and 2 parked, this returns 5 and moves all 5.
            final int size = super.drainTo(collection) + pending.size();

            while(!pending.isEmpty()) {
                collection.add(pending.poll());
            }
            return size;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int drainTo(
            final Collection<? super E> collection,
            final int maxElements)
    {
        try {
            lock.lock();

            int n = super.drainTo(collection, maxElements);

            // Main-queue items go first and parked items fill the rest of the limit. Example: with
            // maxElements 4, 3 in the main queue and 2 parked, this moves 3 then 1, returns 4 and
            // leaves 1 parked.
            while(!pending.isEmpty() && n < maxElements) {
                collection.add(pending.poll());
                n++;
            }
            return n;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E peek() {
        try {
            // Does not block. A head that is not ready is moved to pending so a later head can be
            // peeked, which means peek can change the queue. Returns null when the main queue is
            // empty, even if items are parked.
            return pollMode(POLL_MODE_REMOVE, null, null);
        } catch (final InterruptedException e) {
            return null;
        }
    }

    @Override
    public E poll() {
        try {
            return pollMode(POLL_MODE_POLL, null, null);
        } catch (final InterruptedException e) {
            return null;
        }
    }

    @Override
    public E poll(
            final long timeout, final TimeUnit timeUnit)
                throws InterruptedException
    {
        return pollMode(POLL_MODE_POLL_WITH_TIMEOUT, timeout, timeUnit);
    }

    @Override
    public boolean remove(
            final Object object)
    {
        try {
            lock.lock();

            // The || checks pending only when the main queue did not hold the object.
            return super.remove(object) || pending.remove(object);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean removeAll(
            final Collection<?> collection)
    {
        try {
            lock.lock();

            // The non-short-circuit | makes both containers drop matching items, even when the
            // first has already changed.
            return super.removeAll(collection) | pending.removeAll(collection);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int size()
    {
        try {
            lock.lock();

            // Parked items are counted too, so size can be non-zero while poll returns null.
            return pending.size() + super.size();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E take()
            throws InterruptedException
    {
        return pollMode(POLL_MODE_TAKE, null, null);
    }

    @Override
    public Object[] toArray()
    {
        try {
            lock.lock();

            // Main-queue items come first and parked ones after them.
            return concatArrays(super.toArray(), pending.toArray());
        } finally {
            lock.unlock();
        }
    }

    @Override
    public <T> T[] toArray(
            final T[] arr)
    {
        try {
            lock.lock();

            return concatArrays(super.toArray(Arrays.copyOf(arr, 0)), pending.toArray(Arrays.copyOf(arr, 0)));
        } finally {
            lock.unlock();
        }
    }

}
