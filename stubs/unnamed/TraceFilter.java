// Stand-in for Crashlytics StackTraceTrimmingStrategy.
package unnamed;

public interface TraceFilter {
    StackTraceElement[] filter(StackTraceElement[] stackTrace);
}
