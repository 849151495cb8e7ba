/*
 * Tournament section cards of TournamentSectionActivity: the cards of CourseTournamentAdapter
 * (a tap opens the section's tournament screens).
 */
package unnamed;

import android.app.Activity;

import com.evdavia.main.models.CourseProfileResponse;

import java.util.List;

public class TournamentSectionAdapter extends CourseTournamentAdapter {

    public TournamentSectionAdapter(Activity activity, List<CourseProfileResponse.Course> courses) {
        super(activity, courses);
    }
}
