// Stand-in for Firebase Analytics AppMeasurement: no analytics service here, logged events are kept in memory.
package com.google.android.gms.measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppMeasurement {
    private static final AppMeasurement INSTANCE = new AppMeasurement();
    private final List<Bundle> events = Collections.synchronizedList(new ArrayList<>());

    public static AppMeasurement getInstance() { return INSTANCE; }

    /** Keeps the event (its params plus "_origin" and "_name") in memory. */
    public void logEvent(String origin, String name, Bundle params) {
        Bundle e = params == null ? new Bundle() : new Bundle(params);
        e.putString("_origin", origin);
        e.putString("_name", name);
        events.add(e);
    }

    public List<Bundle> getLoggedEvents() { return new ArrayList<>(events); }

    /** Screen info: a = screen name, b = screen class, c = screen id. */
    public static class g {
        public String a;
        public String b;
        public long c;
    }

    public static class ConditionalUserProperty {
        public String mAppId;
        public String mName;
        public Object mValue;
    }
}
