/*
 * Host of the course-book / profile fragments. Each host overrides the one callback it needs;
 * the fragments' "profile updated" and "course book refreshed" reports reach onFragmentLoaded.
 */
package unnamed;

public interface CourseBookHost {
    default void refresh() {
    }

    default void onFragmentLoaded() {
        refresh();
    }

    default void onImageUpdated() {
        refresh();
    }

    default void onCourseBookChanged() {
        refresh();
    }

    default void onProfileUpdated() {
        onFragmentLoaded();
    }

    default void refreshCourseBook() {
        onFragmentLoaded();
    }
}
