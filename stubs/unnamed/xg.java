// Stand-in for VolleyLog (obfuscated): e(format, args) = error.
package unnamed;

public class xg {
    public static void e(String format, Object... args) {
        RequestLog.error(format, args);
    }
}
