// Stand-in for the Firebase measurement scheduler (obfuscated): F() = task index counter, r() = logger.
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public class ey0 {
    private static final AtomicLong COUNTER = new AtomicLong(Long.MIN_VALUE);

    public static AtomicLong F() { return COUNTER; }

    public MeasurementLog r() { return MeasurementLog.INSTANCE; }
}
