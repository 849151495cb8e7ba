/*
 * Pager adapter with one TopicElementFragment page per course topic of a unit (module).
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.evdavia.main.models.CourseBookResponse;

import java.util.List;

public class TopicPagerAdapter extends PagerAdapterBase {
    public List<CourseBookResponse.Modules.CourseTopics> topics;
    public String unitId;

    public TopicPagerAdapter(FragmentManagerRef fragmentManagerRef, List<CourseBookResponse.Modules.CourseTopics> topics,
            String unitId) {
        super(fragmentManagerRef);
        this.topics = topics;
        this.unitId = unitId;
    }

    @Override
    public int getCount() {
        // A null topic list gives zero pages.
        return topics == null ? 0 : topics.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on every call. It is given its topic, its 1-based number
        // (position 0 becomes 1) and the unit id.
        TopicElementFragment fragment = new TopicElementFragment();
        fragment.setCourseTopic(topics.get(position));
        fragment.setPosition(position + 1);
        fragment.setModuleId(unitId);
        return fragment;
    }
}
