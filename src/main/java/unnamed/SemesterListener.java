/*
 * Callback that receives a semester id as a string.
 */
package unnamed;

public interface SemesterListener {
    void accept(String semesterId);

    default void onSemesterSelected(String semesterId) {
        accept(semesterId);
    }
}
