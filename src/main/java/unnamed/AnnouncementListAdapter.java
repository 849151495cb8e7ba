/*
 * ListView adapter of the all-announcements tab; rows as in AnnouncementAdapter.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.evdavia.main.models.AnnouncementResponse;

import java.util.List;

public class AnnouncementListAdapter extends AnnouncementAdapter {

    public AnnouncementListAdapter(List<AnnouncementResponse> announcements, Fragment fragment) {
        super(announcements, fragment);
    }
}
