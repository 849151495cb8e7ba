/*
 * Immutable record keyed by key and tag that carries two timestamps, a delay, a timeout and
 * optional expiry, next-time and completion values. The constructor rejects an empty key or tag
 * and a negative createdAt, updatedAt or timeout. bumpTimestamps and each with method return a new
 * record built through that constructor, so every copy is checked again.
 */
package unnamed;

public final class SyncRecord {

    public final String key;

    public final String tag;

    public final long createdAt;

    public final long updatedAt;

    public final long delay;

    public final long timeout;

    public final Long expiry;

    public final Long nextTime;

    /**
     * Through withSchedule this is either null or true, because that method turns false into null.
     */
    public final Boolean complete;

    public SyncRecord(
            String key, String tag, long createdAt, long updatedAt, long delay, long timeout, Long expiry, Long nextTime, Boolean complete) {
        Preconditions2.checkNotEmpty(key);
        Preconditions2.checkNotEmpty(tag);
        // delay is not checked, so withDelay accepts negative values.
        Preconditions2.checkArgument(createdAt >= 0);
        Preconditions2.checkArgument(updatedAt >= 0);
        Preconditions2.checkArgument(timeout >= 0);
        this.key = key;
        this.tag = tag;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.delay = delay;
        this.timeout = timeout;
        this.expiry = expiry;
        this.nextTime = nextTime;
        this.complete = complete;
    }

    public final SyncRecord bumpTimestamps() {
        // Adds 1 to both timestamps, for example 100 and 250 become 101 and 251; a value at
        // Long.MAX_VALUE would wrap negative and fail the constructor check.
        return new SyncRecord(key, tag, createdAt + 1, updatedAt+ 1, delay, timeout, expiry, nextTime, complete);
    }

    public final SyncRecord withDelay(long v) {
        return new SyncRecord(key, tag, createdAt, updatedAt, v, timeout, expiry, nextTime, complete);
    }

    public final SyncRecord withSchedule(Long expiry, Long nextTime, Boolean isDone) {
        if (isDone != null && !isDone) {
            isDone = null;
        }
        return new SyncRecord(key, tag, createdAt, updatedAt, delay, timeout, expiry, nextTime, isDone);
    }

    public final SyncRecord withTimeout(long v) {
        return new SyncRecord(key, tag, createdAt, updatedAt, delay, v, expiry, nextTime, complete);
    }
}
