// Stand-in for the Firebase measurement service client (obfuscated): d() = bound service or null, e() = after a call.
package unnamed;

public class c01 {
    public bx0 service;
    public long lastCallAt;

    public static bx0 d(c01 client) { return client.service; }

    public static void e(c01 client) { client.lastCallAt = System.currentTimeMillis(); }

    public MeasurementLog r() { return MeasurementLog.INSTANCE; }
}
