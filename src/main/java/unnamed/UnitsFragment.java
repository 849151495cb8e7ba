/*
 * Shows a course's topics as pages in a ViewPager and reports page changes and refreshes to the
 * host activity. onAttach stores the host activity and, when it is an ElementsListActivity, also
 * uses it as the callback. Later, extractArguments fills the course, module and unit ids that
 * initViews uses to load topics from CourseDatabase. Those topics go into a TopicPagerAdapter and
 * are kept in the topics field. findTopicIndex reads that field to locate the last accessed topic.
 * The handler's message 100 reloads the same study topics and rebuilds the adapter.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.evdavia.main.activities.ElementsListActivity;
import com.evdavia.main.activities.ModuleListActivity;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.pcp.R;

import java.util.List;

import libs.evdavia.com.activityhandler.BaseFragment;
import libs.evdavia.com.logger.Logger;

public class UnitsFragment extends BaseFragment {

    public ViewPager viewPager;
    public ElementsCallback callback;
    /**
     * These defaults hold only when extractArguments receives null; a Bundle that lacks a key
     * yields null for that id.
     */
    public String courseId = "452807";
    public String moduleId = "1";
    public String unitId = "1";
    public List<CourseBookResponse.Modules.CourseTopics> topics = null;
    /**
     * Set in onAttach, so it is only non-null once the fragment is attached; the fallback load and
     * findTopicIndex pass it to AttachmentRepository.getInstance.
     */
    public Activity hostActivity;

    @Override
    public void extractArguments(Bundle args) {
        if (null != args) {
            courseId = args.getString(ModuleListActivity.COMMUNITY_ID_KEY);
            moduleId = args.getString(ModuleListActivity.DISPLAY_PRIORITY_KEY);
            unitId = args.getString(ModuleListActivity.MODULE_ID_KEY);
        }
    }

    @Override
    public View getDefaultLayout(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_elements_list,parent,false);
    }

    @Override
    public void getViewReferences(View v) {
        viewPager = v.findViewById(R.id.vp_elements_pager);
    }

    @Override
    public void initViews() {
        viewPager.setClipToPadding(false);
        // With clipToPadding off, the 150-pixel side padding leaves room for the neighbouring
        // pages to show at each edge.
        viewPager.setPadding(150, 0, 150, 0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The onPageSelected callback passes the page index i to the host, but only when the host is an
                // ElementsListActivity.
                if (hostActivity instanceof ElementsListActivity) {
                    ((ElementsListActivity) hostActivity).onItemSelected(i);
                }
            }
        });

            List<CourseBookResponse.Modules.CourseTopics> topic = AttachmentRepository.getInstance(getActivity()).getTopicsForStudy(moduleId, courseId, unitId);

            if (topic != null) {
                viewPager.setAdapter(new TopicPagerAdapter(getActivity().getSupportFragmentManager(), topic, unitId));
                topics = topic;
            }
            // Fall back to the full topic list when nothing is available for study
            if (topic == null || topic.size() == 0) {
                topics = AttachmentRepository.getInstance(hostActivity).getTopics(moduleId, courseId, unitId);

                viewPager.setAdapter(new TopicPagerAdapter(getActivity().getSupportFragmentManager(), topics, unitId));
            }
        if (null != callback) {
            callback.refresh();
        }
        if (FeatureFlags.openLastAccessedTopic) {
            // Jump to the last accessed topic after the pager has been populated
            final Handler topicNavigationHandler = new Handler();
            // The one-second delay runs the jump after the adapter has been set; it relies on
            // topics being filled by then.
            topicNavigationHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(findTopicIndex(unitId));

                }
            }, 1000);
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Message 100 repeats the study-topic load without the empty-list fallback and
                // then notifies the callback, so the UI reflects fresh data.
                case 100:
                    topics = AttachmentRepository.getInstance(getActivity()).getTopicsForStudy(moduleId, courseId, unitId);
                    viewPager.setAdapter(new TopicPagerAdapter(getActivity().getSupportFragmentManager(), topics, unitId));
                    if (null != callback) {
                        callback.refresh();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
        if (getActivity() instanceof ElementsListActivity) {
            callback = ((ElementsListActivity) getActivity());
        }
    }

    /**
     * Looks up the latest topic id for the given module token and compares it without regard to
     * case against each topic's ID. For example, IDs ["a","B"] with latest "b" return 1. It
     * returns -1 when topics or the id is null, or when nothing matches.
     */
    public int findTopicIndex(String token) {
        String topicId = AttachmentRepository.getInstance(hostActivity).getLatestTopicIdForModule(token);
        Logger.d("ACMEU","Last Accessed Topic :"+topicId);
        if(topics != null && topicId != null) {
            for (int index = 0; index < topics.size(); index++) {
                if (topicId.equalsIgnoreCase(topics.get(index).getID())) {
                    return index;
                }
            }
        }
        return -1;

    }
}
