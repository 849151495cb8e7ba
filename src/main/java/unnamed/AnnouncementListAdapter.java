/*
 * ListView adapter of the all-announcements tab; rows as in AnnouncementAdapter.
 */
package unnamed;

import com.evdavia.main.models.AnnouncementResponse;

import java.util.List;

public class AnnouncementListAdapter extends AnnouncementAdapter {

    public AnnouncementListAdapter(List<AnnouncementResponse> announcements, BaseFragment2 fragment) {
        super(announcements, fragment);
    }
}
