// Stand-in for the Firebase measurement logger (renamed/obfuscated zzer): level channels written to android.util.Log.
package unnamed;

import android.util.Log;

import java.util.Arrays;

public class MeasurementLog {
    public static final MeasurementLog INSTANCE = new MeasurementLog();

    public static final class Channel {
        private final int level;

        Channel(int level) { this.level = level; }

        public void log(String message, Object... args) {
            Log.println(level, "FA", args.length == 0 ? message : message + " " + Arrays.toString(args));
        }

        public void logError(String message, Object... args) { log(message, args); }

        public void a(String message, Object... args) { log(message, args); }
    }

    private final Channel error = new Channel(Log.ERROR), warning = new Channel(Log.WARN), info = new Channel(Log.INFO),
            debug = new Channel(Log.DEBUG), verbose = new Channel(Log.VERBOSE);

    public Channel error() { return error; }
    public Channel warning() { return warning; }
    public Channel info() { return info; }
    public Channel debug() { return debug; }
    public Channel verbose() { return verbose; }
    public Channel getErrorLogger() { return error; }
    public Channel getErrorChannel() { return error; }
    public Channel getWarningChannel() { return warning; }
    public Channel getLogChannel() { return info; }
    public Channel C() { return error; }
    public Channel D() { return warning; }
}
