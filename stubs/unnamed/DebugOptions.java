// Stand-in for the Crashlytics kit: keys and the user id are kept for the run and logged with a crash.
package unnamed;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class DebugOptions {
    private static final Map<String, String> KEYS = new LinkedHashMap<>();

    static synchronized String keys() { return KEYS.toString(); }

    public static synchronized void recordPair(String key, String value) {
        KEYS.put(key, value);
        Log.i("Crashlytics", "key " + key + "=" + value);
    }

    public static void recordPersonId(String id) { recordPair("personIdentifier", id); }

    public static void recordUserId(String id) { recordPair("userIdentifier", id); }
}
