/*
 * Shows the user's current courses in a horizontal staggered grid and reloads them when the
 * hosting SectionPageActivity reports a semester. onAttach keeps the activity and registers this
 * fragment as its SemesterListener. initViews sizes the grid from that activity's heights and
 * loads every course. accept then swaps in the courses for the chosen semester. An empty result
 * shows the status text instead of a blank list.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evdavia.main.activities.SectionPageActivity;
import com.evdavia.main.models.CourseProfileResponse;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;

import java.util.List;

import libs.evdavia.com.activityhandler.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

public class CurrentPapersFragment extends BaseFragment implements SemesterListener {
    /**
     * A single shared instance is created lazily by getInstance, so every caller gets the same
     * fragment object.
     */
    public static CurrentPapersFragment instance;
    public RecyclerView papersList;
    public TextView statusText;
    public Activity activity;

    public static CurrentPapersFragment getInstance() {
        if (instance == null) {
            instance = new CurrentPapersFragment();
        }
        return instance;
    }

    public CurrentPapersFragment() {
    }

    @Override
    public View getDefaultLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_currentpapers, container, false);
    }

    @Override
    public void getViewReferences(View rootView) {
        papersList = rootView.findViewById(R.id.rv_current_papers);
        statusText = getTextView(rootView, R.id.tv_status_current);
    }

    @Override
    public void extractArguments(Bundle bundle) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with EventBus.getDefault().unregister(this) in onPause, so these two calls bracket
        // the time the fragment is resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews() {
        papersList.setHasFixedSize(true);
        // activity is set in onAttach, which Android runs before the view is built. Outside
        // SectionPageActivity the grid falls back to two rows and gets no spacing decoration.
        if (activity instanceof SectionPageActivity) {
            papersList.setLayoutManager(new StaggeredGridLayoutManager(SMUDEUtils.finalGridRowsCount(((SectionPageActivity) activity).maxHeight, ((SectionPageActivity) activity).availableHeight), RecyclerView.HORIZONTAL) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
            // Uses the same row count as the layout manager, so the spacing matches the grid.
            papersList.addItemDecoration(new GridSpacingItemDecoration(SMUDEUtils.finalGridRowsCount(((SectionPageActivity) activity).maxHeight, ((SectionPageActivity) activity).availableHeight), AppConstants.ksmiSECTION_PAGE_SPACING, true));
        } else {
            papersList.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.HORIZONTAL) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
        }
        loadCurrentPapers();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Registering here lets the activity route semester choices to accept, and
        // updateSemesterLabel is then called with 0.
        if (activity instanceof SectionPageActivity) {
            ((SectionPageActivity) activity).setSemesterListener(this);
            ((SectionPageActivity) activity).updateSemesterLabel(0);
        }
    }

    @Override
    public void accept(String semester) {
        loadPapersForSemester(semester);
    }

    public void loadCurrentPapers() {
        List<CourseProfileResponse.Course> courses = AttachmentRepository.getInstance(getActivity()).getAllCourses();
        papersList.setAdapter(new CourseProgressAdapter(getActivity(), courses, 1));
        // An empty course list shows the status text; otherwise the status text is hidden.
        if (courses.size() != 0) {
            statusText.setVisibility(View.GONE);
        } else {
            statusText.setVisibility(View.VISIBLE);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String semester) {
    }

    public final void loadPapersForSemester(String semester) {
        List<CourseProfileResponse.Course> courses;
        // semester must be non-null. A value equal, ignoring case, to entry 0 of msmSemesterMap
        // loads all courses, and any other value is passed on as a term filter.
        if (semester.equalsIgnoreCase(SMUDEUtils.msmSemesterMap.get(0))) {
            courses = AttachmentRepository.getInstance(getActivity()).getAllCourses();
        } else {
            courses = AttachmentRepository.getInstance(getActivity()).getCoursesForTerm(semester);
        }
        // swapAdapter with false keeps the existing row views for reuse by the new adapter instead
        // of removing and recycling them, unlike the setAdapter call used on the first load.
        papersList.swapAdapter(new CourseProgressAdapter(getActivity(), courses, 1), false);
        if (courses.size() != 0) {
            statusText.setVisibility(View.GONE);
        } else {
            statusText.setVisibility(View.VISIBLE);
        }
    }


}
