/*
 * Course cards of the quiz section (course name, code and progress ring; a tap opens the course's
 * quiz): the cards of CourseProgressAdapter2.
 */
package unnamed;

import android.app.Activity;

import com.evdavia.main.models.CourseProfileResponse;

import java.util.List;

public class CourseListAdapter extends CourseProgressAdapter2 {

    public CourseListAdapter(Activity activity, List<CourseProfileResponse.Course> courses) {
        super(activity, courses);
    }
}
