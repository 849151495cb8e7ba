/*
 * Sends messages to android.util.Log, filtered by one minimum severity. Every level method goes
 * through isLoggable, which compares the severity against minLevel and ignores the tag. The
 * two-argument forms pass a null throwable to the three-argument ones, and log goes through
 * logIfEnabled without forcing output.
 */
package unnamed;

import android.util.Log;

public class AndroidLogger implements LogHandler {
    /**
     * 4 is Log.INFO, so by default verbose and debug messages are dropped while info, warn and
     * error pass.
     */
    public int minLevel = 4;

    public AndroidLogger() {
    }

    public AndroidLogger(int initialSeverity) {
        this.minLevel = initialSeverity;
    }

    @Override
    public boolean isLoggable(String tagName, int severity) {
        // Only the numeric level matters: with minLevel 5 (WARN), info at 4 is rejected and error
        // at 6 passes.
        return this.minLevel <= severity;

    }

    public void verboseWithThrowable(String tagName, String msg, Throwable t) {
        if (this.isLoggable(tagName, Log.VERBOSE)) {
            Log.v(tagName, msg, t);
        }

    }

    @Override
    public void verbose(String tagName, String msg) {
        this.verboseWithThrowable(tagName, msg, null);
    }

    @Override
    public void debug(String tagName, String msg, Throwable t) {
        if (this.isLoggable(tagName, Log.DEBUG)) {
            Log.d(tagName, msg, t);
        }
    }

    @Override
    public void debug(String tagName, String msg) {
        this.debug(tagName, msg, null);
    }

    public void infoWithThrowable(String tagName, String msg, Throwable t) {
        if (this.isLoggable(tagName, Log.INFO)) {
            Log.i(tagName, msg, t);
        }

    }

    @Override
    public void info(String tagName, String msg) {
        this.infoWithThrowable(tagName, msg, null);
    }

    @Override
    public void warnWithThrowable(String tagName, String msg, Throwable t) {
        if (this.isLoggable(tagName, Log.WARN)) {
            Log.w(tagName, msg, t);
        }
    }

    @Override
    public void warn(String tagName, String msg) {
        this.warnWithThrowable(tagName, msg, null);
    }

    @Override
    public void error(String tagName, String msg, Throwable t) {
        if (this.isLoggable(tagName, Log.ERROR)) {
            Log.e(tagName, msg, t);
        }
    }

    @Override
    public void error(String tagName, String msg) {
        this.error(tagName, msg, null);
    }

    @Override
    public void log(int severity, String tagName, String msg) {
        this.logIfEnabled(severity, tagName, msg, false);
    }

    /**
     * forceLog skips the level check entirely; log always passes false, so output can only be
     * forced by calling this method directly.
     */
    public void logIfEnabled(int severity, String tagName, String msg, boolean forceLog) {
        if (forceLog || this.isLoggable(tagName, severity)) {
            Log.println(severity, tagName, msg);
        }
    }
}
