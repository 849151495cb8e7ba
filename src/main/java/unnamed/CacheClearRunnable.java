/*
 * When run, passes holder.a to ym0.c and calls d on the result.
 */
package unnamed;

public final class CacheClearRunnable implements Runnable {
    public bn0 holder;

    public CacheClearRunnable(bn0 holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        ym0.c(holder.a).d();
    }
}
