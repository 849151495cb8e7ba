/*
 * Shows courses as circular progress tiles in a RecyclerView laid out by a
 * StaggeredGridLayoutManager, in one mode that applies to every row. getItemViewType hands the
 * adapter-wide viewType to onCreateViewHolder, which picks the layout, and the holder constructor
 * picks matching view ids from the same field. onBindViewHolder attaches a click action for the
 * mode, then scales and colours the tile from the course's probability, progress and performance
 * strings. The activity must be a SectionPageActivity for mode 1 clicks to work.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evdavia.main.activities.SectionPageActivity;
import com.evdavia.main.models.CourseProfileResponse;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.main.views.CircleProgress;
import com.evdavia.pcp.R;

import java.util.List;

public class CourseProgressAdapter extends RecyclerView.Adapter<CourseProgressAdapter.CourseProgressViewHolder> {

    public Activity activity;
    public List<CourseProfileResponse.Course> courses;
    /**
     * The adapter-wide mode: 1 gives clickable course tiles and 2 gives pending tiles that only
     * show a toast; it decides the layout, the view ids and the click action for all rows at once.
     */
    public int viewType = 1;

    public CourseProgressAdapter(Activity activity, List<CourseProfileResponse.Course> courses, int viewType) {
        this.activity = activity;
        this.courses = courses;
        this.viewType = viewType;
    }

    @Override
    public int getItemCount() {
        // In mode 3 the count is fixed at four whatever the list size.
        if (viewType == 3)
            return 4;
        else
            return courses.size();
    }

    @Override
    public void onBindViewHolder(final CourseProgressViewHolder holder, final int position) {
        // The course is final so that the click listeners created below can capture it.
        final CourseProfileResponse.Course data = courses.get(position);

        switch (viewType){
            // When the activity is not in discussion mode, the course's ids, name, code, progress
            // and performance are saved to preferences before the module list opens, so they are
            // stored by the time the next screen starts. In discussion mode only the community id
            // is passed on.
            case 1: holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!((SectionPageActivity)activity).isDiscussionMode()){
                        SharedPreferencesUtil.savePreferences(activity, AppConstants.PREF_SELECTED_SASCOURSEID, data.getSascourseid());
                        SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_SELECTED_COURSE_COMMUNITY_ID, "");
                        SharedPreferencesUtil.savePreferences(activity, "CommunityID", data.getFk_communityid());
                        SharedPreferencesUtil.savePreferences(activity, "CommunityName", data.getCoursename());
                        SharedPreferencesUtil.savePreferences(activity, "CommunityCode", data.getCoursecode());
                        SharedPreferencesUtil.savePreferences(activity, AppConstants.PREF_SELECTED_COURSE_COMMUNITY_PROGRESS, data.getProgress());
                        SharedPreferencesUtil.savePreferences(activity, AppConstants.PREF_SELECTED_COURSE_COMMUNITY_PERFORMANCE, data.getPerformance());
                        ((SectionPageActivity)activity).openModuleList(data.getFk_communityid(), data.getTermname());
                    }
                    else{
                        ((SectionPageActivity)activity).openDiscussionTopics(data.getFk_communityid());
                    }
                }
            });
            break;
            // Pending tiles in mode 2 only show a toast and never open anything.
            case 2: holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(activity, "RESIT DATE IS NOT OPEN", Toast.LENGTH_SHORT).show();
                }
            });
                break;
        }
        // The same scale goes on both axes, so the tile grows or shrinks without distortion; the
        // factor comes from SMUDEUtils.getScaleValueForProbability.
        holder.root.setScaleX(SMUDEUtils.getScaleValueForProbability(data.getProbabilityScore()));
        holder.root.setScaleY(SMUDEUtils.getScaleValueForProbability(data.getProbabilityScore()));
        // Progress and performance are numeric strings; a null or non-integer value makes
        // Integer.parseInt throw NumberFormatException during bind. With a maximum of 100, a
        // progress of "40" fills 40 percent of the ring.
        holder.progressView.setProgress(Integer.parseInt(data.getProgress()));
        holder.progressView.setMax(100);
        holder.progressView.setInnerBackgroundColor(Color.WHITE);
        holder.progressView.setUnfinishedStrokeColor(activity.getResources().getColor(R.color.black_15));
        // The finished arc's colour depends on both performance and progress, as computed by
        // getColorValueForPerformanceV2.
        holder.progressView.setFinishedStrokeColor(SMUDEUtils.getColorValueForPerformanceV2(Integer.parseInt(data.getPerformance()), Integer.parseInt(data.getProgress())));
        holder.moduleIdView.setText(data.getSascourseid());
        // The course id is still written into the hidden view even though it is never shown.
        holder.moduleIdView.setVisibility(View.GONE);
        holder.titleView.setText(data.getCoursename());
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same type, so RecyclerView only ever creates holders of one layout
        // for a given adapter.
        return viewType;
    }

    @Override
    public CourseProgressViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View v = null;
        switch (type){
            // Mode 1 and mode 2 use different layouts, and the holder must read them with the ids
            // that belong to that layout.
            case 1: v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_circle_progress_v2, parent, false);
                    break;
            case 2: v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_circle_progress_pending_v2, parent, false);
        }

        // Same cast as in the other grid adapters: it needs the StaggeredGridLayoutManager's
        // params to set a square size from getDPI.
        ViewGroup.MarginLayoutParams layoutParams = ((StaggeredGridLayoutManager.LayoutParams) v.getLayoutParams());
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        layoutParams.height = SMUDEUtils.getDPI(155, metrics);
        layoutParams.width = SMUDEUtils.getDPI(155, metrics);
        v.setLayoutParams(layoutParams);

        return new CourseProgressViewHolder(v);
    }

    public class CourseProgressViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, moduleIdView;
        public CircleProgress progressView;
        public View root;

        public CourseProgressViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            // The ids are chosen by the adapter's viewType field rather than by the type passed to
            // onCreateViewHolder; the two always match because getItemViewType returns that field.
            switch (viewType) {
                case 1: titleView = (TextView) itemView.findViewById(R.id.tv_title);
                        moduleIdView = (TextView) itemView.findViewById(R.id.tv_module_id);
                        progressView = (CircleProgress) itemView.findViewById(R.id.cp_progress);
                        break;
                case 2: titleView = (TextView) itemView.findViewById(R.id.tv_title_pending);
                         moduleIdView = (TextView) itemView.findViewById(R.id.tv_module_id_pending);
                         progressView = (CircleProgress) itemView.findViewById(R.id.cp_progress_pending);
            }
        }
    }
}
