/*
 * Declares a task with an id and a name, ready and cancelled flags, and validation against a
 * group.
 */
package unnamed;

public interface TaskHandle {
    @Deprecated
    wj1 execute(ml1 requestOptions, ik1 requestParams) throws il1;

    String getId();

    String getName();

    boolean isCancelled();

    boolean isReady();

    void validate(wj1 group) throws ol1;
}
