/*
 * Keeps in shared preferences a running count of the values recorded during a time window, plus
 * one of those values chosen at random, and hands both over once the window has passed. Each of n
 * recorded values ends up as the kept value with probability about 1/n. The keys are the counter's
 * name plus ":start", ":count" and ":value", so counters with different names never share state.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Pair;

public final class TimedCounter {

    public String startKey;
    public final String countKey;
    public final String valueKey;
    public final long windowMillis;
    public PreferenceStore store;

    public TimedCounter(PreferenceStore preferenceStore, String str, long j) {
        this.store = preferenceStore;
        Preconditions2.checkNotEmpty(str);
        Preconditions2.checkArgument(j > 0);
        String str2 = str;
        str2 = String.valueOf(str2).concat(":start");

        this.startKey = str2;
        String str3 = str;
        str3 = String.valueOf(str3).concat(":count");
        this.countKey = str3;
        str3 = str;
        str3 = String.valueOf(str3).concat(":value");
        this.valueKey = str3;
        this.windowMillis = j;
    }

    public final void reset() {
        store.ensureReady();
        long currentTimeMillis = store.getClock().currentTimeMillis();
        SharedPreferences.Editor edit = PreferenceStore.getPreferences(store).edit();
        edit.remove(this.countKey);
        edit.remove(this.valueKey);
        edit.putLong(this.startKey, currentTimeMillis);
        edit.apply();
    }

    public final void record(String str, long j) {
        store.ensureReady();
        // A start time of 0 means no window has been opened yet, so the first record also starts
        // the clock.
        if (getStartTime() == 0) {
            reset();
        }
        if (str == null) {
            str = "";
        }
        long j2 = PreferenceStore.getPreferences(store).getLong(this.countKey, 0);
        // The first value after a reset is always stored, with a count of 1.
        if (j2 <= 0) {
            SharedPreferences.Editor edit = PreferenceStore.getPreferences(store).edit();
            edit.putString(this.valueKey, str);
            edit.putLong(this.countKey, 1);
            edit.apply();
            return;
        }
        j2++;
        SharedPreferences.Editor edit3;
        SharedPreferences.Editor edit2;
        // Keep the new value with probability 1 / count
        int i = (store.getUtilities().getRandom().nextLong() & Long.MAX_VALUE) < Long.MAX_VALUE / j2 ? 1 : 0;
        // For the third value j2 is 3, so the new value replaces the old one only when the masked
        // random long falls below Long.MAX_VALUE / 3, about one time in three.
        if (i != 0) {
            edit3 = PreferenceStore.getPreferences(store).edit();
            edit3.putString(this.valueKey, str);
            edit3.putLong(this.countKey, j2);
            edit3.apply();
            return;
        }
        edit2 = PreferenceStore.getPreferences(store).edit();
        edit2.putLong(this.countKey, j2);
        edit2.apply();
    }


    public final Pair<String, Long> takeIfExpired() {
        this.store.ensureReady();
        this.store.ensureReady();
        long startTime = getStartTime();
        if (startTime == 0) {
            reset();
            startTime = 0;
        } else {
            // Taking the absolute difference means a clock that has moved backwards still counts
            // as elapsed time.
            startTime = Math.abs(startTime - this.store.getClock().currentTimeMillis());
        }
        long j = startTime;
        if (j < this.windowMillis) {
            return null;
        }
        // With a window of 1000 ms, an elapsed time of 1500 returns the data, while 2500 is more
        // than twice the window and the data is discarded.
        if (j > this.windowMillis << 1) {
            reset();
            return null;
        }
        String string = PreferenceStore.getPreferences(this.store).getString(this.valueKey, null);
        long j2 = PreferenceStore.getPreferences(this.store).getLong(this.countKey, 0);
        reset();
        // An expired window with no stored value or a zero count yields emptyPair; null means only
        // that the window is not yet due or has gone stale.
        return (string == null || j2 <= 0) ? PreferenceStore.emptyPair : new Pair<>(string, Long.valueOf(j2));
    }

    public final long getStartTime() {
        return PreferenceStore.getPreferences(this.store).getLong(this.startKey, 0);
    }
}
