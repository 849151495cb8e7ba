/*
 * Supplies a timestamp as a long through its single method.
 */
package unnamed;

public interface TimeSource {
    /**
     * 获取时间戳
     */
    long getTimestamp();
}
