// Stand-in for a Firebase measurement component (renamed) that runs a delayed call: keeps its time.
package unnamed;

public class DelayedCallOwner {
    public long lastCallAt;

    public static void handleDelayedCall(DelayedCallOwner owner, long timestamp) { owner.lastCallAt = timestamp; }
}
