/*
 * A plain mutable holder for five long timing values, with no behaviour.
 */
package unnamed;

public final class TimeCounters {

    public long startTime;

    public long endTime;

    public long pausedTime;

    public long totalTime;

    public long lastUpdateTime;

}
