// Stand-in for the Crashlytics middle-out trace trimmer: keeps the first and last frames up to maxDepth.
package unnamed;

public class TraceTrimmer {
    private final int maxDepth;

    public TraceTrimmer(int maxDepth) { this.maxDepth = maxDepth; }

    public StackTraceElement[] trim(StackTraceElement[] trace) {
        if (trace.length <= maxDepth) return trace;
        StackTraceElement[] out = new StackTraceElement[maxDepth];
        int head = maxDepth / 2;
        System.arraycopy(trace, 0, out, 0, head);
        System.arraycopy(trace, trace.length - (maxDepth - head), out, head, maxDepth - head);
        return out;
    }
}
