/*
 * Binds a list of course records to circular-progress cards in a RecyclerView and sends taps on
 * them back to the hosting activity. onCreateViewHolder inflates one card layout per row, and
 * CourseViewHolder looks up its views once. onBindViewHolder fills those views from the course at
 * that position and installs a click handler. On a tap, the handler logs an event when enabled,
 * stops with a snackbar when there is no network, and otherwise asks the local database whether
 * the course's community has content before calling openCourse or showNoUnitsFound.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.activities.QuizSectionActivity;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseProfileResponse;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.views.CircleProgress;
import com.evdavia.pcp.R;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class CourseProgressAdapter2 extends RecyclerView.Adapter<CourseProgressAdapter2.CourseViewHolder> {

    public List<CourseProfileResponse.Course> courses;

    /**
     * Must be a QuizSectionActivity: the click handler casts it to that type, so any other
     * activity fails with ClassCastException on the first tap that passes the network check.
     */
    public Activity activity;

    public CourseProgressAdapter2(Activity activity, List<CourseProfileResponse.Course> courses) {
        this.courses = courses;
        this.activity = activity;
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_circle_progress_quiz_section, parent, false);
        return new CourseViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, final int position) {

        holder.moduleIdText.setText(courses.get(position).getSascourseid());
        holder.titleText.setText(courses.get(position).getCoursename());

        // Progress and performance arrive as strings and are parsed here; the finished-stroke
        // colour below depends on both parsed values.
        holder.progressView.setProgress(Integer.parseInt(courses.get(position).getProgress()));

        holder.progressView.setFinishedStrokeColor(SMUDEUtils.getColorValueForPerformanceV2(Integer.parseInt(courses.get(position).getPerformance()),Integer.parseInt(courses.get(position).getProgress())));
        holder.progressView.setUnfinishedStrokeColor(activity.getResources().getColor(R.color.black_15));
        holder.progressView.setInnerBackgroundColor(Color.WHITE);

        // The lambda captures the position given at bind time and uses it both to read courses and
        // as the index passed to openCourse.
        holder.rootView.setOnClickListener(v -> {

            if (FeatureFlags.eventLoggingEnabled) {
                SMUDEUtils.myEventForLearn(activity, ApiConstants.EVENT_NAME_QUIZ, courses.get(position).getFk_communityid(), "courseProfileClickAction");
            }

            // Checked after the event is logged, so a tap without network is still recorded;
            // returning here skips the database lookup and any navigation.
            if(!SMUDEUtils.isNetworkAvailable(activity)){
                SMUDEUtils.showSnackbar(v,SMUDEApp.getInstance().getString(R.string.no_network_dialog_title),SMUDEApp.getInstance().getString(R.string.no_network_dialog_desc));
                return;
            }

            // The tapped course's community id decides which activity method runs; openCourse
            // receives the list index, not that id.
            if(SmudeDatabase.getInstance(SMUDEApp.getInstance()).hasAnyContentForCommunity(courses.get(position).getFk_communityid())){
                ((QuizSectionActivity)activity).openCourse(position);
            }else{
                ((QuizSectionActivity)activity).showNoUnitsFound();
            }
        });

    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    public class CourseViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public AutofitTextView moduleIdText,titleText;
        public CircleProgress progressView;

        public CourseViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            // Same view as itemView; kept so the click listener covers the whole card.
            rootView=itemLayoutView;

            moduleIdText = itemLayoutView.findViewById(R.id.tv_module_id);
            titleText = itemLayoutView.findViewById(R.id.tv_title);
            progressView = itemLayoutView.findViewById(R.id.cp_progress);

        }

    }

}
