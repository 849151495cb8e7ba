/*
 * Binds a list of learning elements to quiz rows in a RecyclerView. onCreateViewHolder inflates a
 * row and QuizViewHolder looks up its views once; onBindViewHolder then fills them for one
 * position. Each row shows the element's content id and display name, and a ring whose progress
 * comes from the local database. When FeatureFlags.completionStatusEnabled is set, a stored
 * registry preference decides whether the progress ring, the completion-status frame, or both are
 * shown, and the tick colour follows the element's stored completion status. A click opens
 * QuizTitlePage with the element and the course fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.activities.QuizTitlePage;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.pcp.R;
import com.natasa.progressviews.CircleProgressBar;

import java.io.Serializable;
import java.util.List;

public class QuizListAdapter extends RecyclerView.Adapter<QuizListAdapter.QuizViewHolder> {

    /**
     * Backing data for the list; getItemCount and every bind index into it, so it must be non-null
     * and must not change without notifying the adapter.
     */
    public List<CourseBookResponse.Modules.Elements> elements;
    public Activity activity;
    public String courseId;
    public String courseName;
    public String courseCode;

    /**
     * The activity is used both as the database context and to start QuizTitlePage. The three
     * course strings are only forwarded as intent extras.
     */
    public QuizListAdapter(Activity activity, List<CourseBookResponse.Modules.Elements> elements, String courseId, String courseName, String courseCode) {

        this.elements = elements;
        this.activity = activity;
        this.courseId = courseId;
        this.courseName = courseName;
        this.courseCode = courseCode;
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    @Override
    public void onBindViewHolder(QuizListAdapter.QuizViewHolder holder, final int position) {

        if (FeatureFlags.completionStatusEnabled) {
            // A null default means a missing preference takes the same path as an empty one, just
            // below.
            String completionProgressValue = SharedPreferencesUtil.readPreferences(SMUDEApp.getInstance(), ApiConstants.REGISTRY_KEY, null);
            try {
                // With no mode stored, only the progress ring is shown and both status views are
                // hidden.
                if (completionProgressValue == null || completionProgressValue.isEmpty()) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.completionStatusView.setVisibility(View.GONE);
                    holder.completedStatusFrame.setVisibility(View.GONE);
                } else {

                    // Mode values are matched case-insensitively. A value matching none of the
                    // three modes changes no visibility, so a recycled row keeps what its earlier
                    // bind set.
                    if (completionProgressValue.equalsIgnoreCase("PERCENTAGE")) {
                        holder.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.completedStatusFrame.setVisibility(View.GONE);
                    } else if (completionProgressValue.equalsIgnoreCase("COMPLETION_STATUS")) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.completedStatusFrame.setVisibility(View.VISIBLE);

                    } else if (completionProgressValue.equalsIgnoreCase("ASSESSMENT_COMPLETION_STATUS")) {
                        // The ring stays hidden only when the calculation type is ON_ACCESS; any
                        // other value, including the "" default, shows it. The frame is shown in
                        // both cases.
                        String calculateType = SharedPreferencesUtil.readPreferences(SMUDEApp.getInstance(), ApiConstants.CONTENT_PROGRESS_CALCULATE_TYPE, "");
                        if (calculateType.equalsIgnoreCase("ON_ACCESS") && calculateType != null) {
                            holder.progressBar.setVisibility(View.GONE);
                        } else {
                            holder.progressBar.setVisibility(View.VISIBLE);
                        }
                        holder.completedStatusFrame.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                // On any failure while reading the mode, the row falls back to the ring with the
                // status text hidden.
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.completionStatusView.setVisibility(View.GONE);
            }
            holder.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            try {
                // The status is looked up by element ID; both a null result and an exception give
                // the NOTSTARTED tick colour.
                String statusValue = SmudeDatabase.getInstance(activity).getElementCompletionStatus(elements.get(position).getID());
                Log.d(elements.get(position).getID(), statusValue);

                if (statusValue != null) {
                    holder.tickMarkView.setTextColor(SMUDEUtils.getTickColor(statusValue));
                } else {
                    holder.tickMarkView.setTextColor(SMUDEUtils.getTickColor("NOTSTARTED"));
                }
            } catch (Exception e) {
                holder.tickMarkView.setTextColor(SMUDEUtils.getTickColor("NOTSTARTED"));
                Log.d(elements.get(position).getID(), "may be blank");
            }
        } else {

            // With the feature off, every row shows only the progress ring.
            holder.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.completedStatusFrame.setVisibility(View.GONE);
        }

        holder.numberView.setText(elements.get(position).getContentid());
        holder.titleView.setText(elements.get(position).getdisplayname());
        // Progress is stored as an int and converted to float for the ring; it is read again for
        // the performance-based colour below.
        int progress = SmudeDatabase.getInstance(activity).getLearningElementProgress(elements.get(position).getID());
        holder.progressBar.setProgress((float) progress);
        holder.progressBar.setStartPositionInDegrees(270);
        holder.progressBar.setRoundEdgeProgress(true);
        holder.progressBar.setProgressColor(SMUDEUtils.getColorValueForPerformanceV2(SmudeDatabase.getInstance(activity).
                getPerformance(elements.get(position).getID()), (float) progress));
        holder.progressBar.setProgressColor(SMUDEApp.getInstance().getResources().getColor(R.color.green));
        holder.progressBar.setBackgroundColor(Color.parseColor("#e6e8e9"));

        // Only an isgraded value of "1" (any case) greys the row. Null and other values keep the
        // row's inflated background.
        holder.rootLayout.setBackground(holder.defaultBackground);
        if (elements.get(position).getIsgraded() != null) {

            if (elements.get(position).getIsgraded().equalsIgnoreCase("1")) {
                holder.rootLayout.setBackgroundResource(R.color.greyscale001);
            }
        }

        // position is captured when the row is bound, so the click opens the element that sat at
        // that index at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, QuizTitlePage.class);
                // The element is cast to Serializable to travel as the "Element" extra; an element
                // that does not implement it would throw here when clicked.
                intent.putExtra("Element", (Serializable) elements.get(position));
                intent.putExtra("CourseID", courseId);
                intent.putExtra("CourseName", courseName);
                intent.putExtra("CourseCode", courseCode);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public QuizListAdapter.QuizViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_quiz_list_item, parent, false);
        QuizListAdapter.QuizViewHolder vh = new QuizListAdapter.QuizViewHolder(v);
        return vh;
    }

    /**
     * Caches the row's child views so binding avoids repeated findViewById calls; these views are
     * reused across positions as rows are recycled.
     */
    public class QuizViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView numberView;
        public TextView titleView;
        public CircleProgressBar progressBar;
        public ImageView playButton;
        public FrameLayout leftLayout;
        public LinearLayout rootLayout;
        public TextView completionStatusView;
        public FrameLayout completedStatusFrame;
        public TextView tickMarkView;
        private final Drawable defaultBackground;

        public QuizViewHolder(View v) {
            super(v);
            this.itemView = v;
            rootLayout = (LinearLayout) v.findViewById(R.id.rootLayout);
            defaultBackground = rootLayout.getBackground();
            numberView = (TextView) v.findViewById(R.id.number);
            titleView = (TextView) v.findViewById(R.id.title);
            progressBar = (CircleProgressBar) v.findViewById(R.id.cp_progress);
            playButton = (ImageView) v.findViewById(R.id.iv_sm_play_btn);
            leftLayout = (FrameLayout) v.findViewById(R.id.leftLayout);
            completionStatusView = (TextView) v.findViewById(R.id.completion_status);
            completedStatusFrame = (FrameLayout) v.findViewById(R.id.frameCompletedStatus);
            tickMarkView = (TextView) v.findViewById(R.id.tickMarkForCompletionStatus);
        }
    }
}
