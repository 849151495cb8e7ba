// Stand-in for Fabric's Logger interface.
package unnamed;

public interface LogHandler {
    boolean isLoggable(String tag, int level);
    void verbose(String tag, String msg);
    void debug(String tag, String msg, Throwable t);
    void debug(String tag, String msg);
    void info(String tag, String msg);
    void warnWithThrowable(String tag, String msg, Throwable t);
    void warn(String tag, String msg);
    void error(String tag, String msg, Throwable t);
    void error(String tag, String msg);
    void log(int level, String tag, String msg);
}
