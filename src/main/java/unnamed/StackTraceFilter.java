/*
 * Shortens a stack trace only when it exceeds maxDepth, trying the configured filters in order and
 * stopping as soon as a result fits. If the last result is still too deep, the TraceTrimmer, built
 * with the same maxDepth, cuts it down.
 */
package unnamed;

/**
 * Shortens stack traces that are deeper than a maximum, trying each
 * {@link TraceFilter} in turn and trimming whatever is still too deep.
 */
public class StackTraceFilter implements TraceFilter {

    /**
     * Maximum depth to filter a trace.
     */
    public final int maxDepth;
    /**
     * List of {@link TraceFilter}.
     */
    public final TraceFilter[] filters;
    /**
     * Used to trim off frames to maxDepth.
     */
    public final TraceTrimmer trimmer;

    /**
     * Initializes a StackTraceFilter with a list of {@link TraceFilter}s.
     *
     * @param maxDepth  Maximum depth to filter a trace.
     * @param filters   List of {@link TraceFilter}.
     */
    public StackTraceFilter(final int maxDepth, final TraceFilter... filters) {
        this.maxDepth = maxDepth;
        this.filters = filters;
        trimmer = new TraceTrimmer(maxDepth);
    }

    /**
     * Filters given stack.
     *
     * @param stackTrace The stack trace to filter.
     * @return Filtered stack.
     */
    @Override
    public StackTraceElement[] filter(final StackTraceElement[] stackTrace) {
        // A trace already within the limit comes back as the same array without any filter being
        // called; with maxDepth 10, a 10-frame trace passes straight through.
        if (stackTrace.length <= maxDepth) return stackTrace;

        StackTraceElement[] traces = stackTrace;
        for (final TraceFilter filter : filters) {
            if (traces.length <= maxDepth) break;
            traces = filter.filter(stackTrace);
        }

        // trim whatever is still deeper than maxDepth
        return traces.length > maxDepth ? trimmer.trim(traces) : traces;
    }
}
