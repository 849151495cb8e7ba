/*
 * Holds the semester picked on the Learn screen and posts it (a String event) on the default
 * EventBus, where the pending-papers page is subscribed between resume and pause.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

public class SemesterSelection {
    public static final SemesterSelection instance = new SemesterSelection();
    public String semester;

    public static SemesterSelection getInstance() {
        return instance;
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }

    public void setSemester(String semester) {
        this.semester = semester;
        EventBus.getDefault().post(semester);
    }
}
