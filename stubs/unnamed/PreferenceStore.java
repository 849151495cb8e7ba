// Stand-in for the Firebase measurement preferences (renamed zzfb): its SharedPreferences, clock and random source.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import java.security.SecureRandom;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

public class PreferenceStore {
    public static final Pair<String, Long> emptyPair = new Pair<>("", 0L);
    public final AtomicLong sessionTimeout = new AtomicLong(1800000);
    private final Context context;
    private final Clock clock = new Clock();
    private final Utilities utilities = new Utilities();
    private SharedPreferences preferences;

    public static class Utilities {
        private final Random random = new SecureRandom();

        public Random getRandom() { return random; }
    }

    public PreferenceStore(Context context) { this.context = context; }

    public static SharedPreferences getPreferences(PreferenceStore s) {
        s.ensureReady();
        return s.preferences;
    }

    public synchronized void ensureReady() {
        if (preferences == null) preferences = context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
    }

    public Clock getClock() { return clock; }
    public Utilities getUtilities() { return utilities; }
}
