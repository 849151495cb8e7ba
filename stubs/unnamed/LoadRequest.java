/* Stand-in for Glide 3's Request interface (renamed in this code): one load with its life cycle. */
package unnamed;

public interface LoadRequest {
    void begin();

    void pause();

    void clear();

    void recycle();

    boolean isRunning();

    boolean isCancelled();

    boolean isComplete();

    boolean isResourceSet();
}
