/*
 * Exam tabs of the tournament score screen, one per exam title. A tap loads that exam's quiz
 * ranking, as the tab strip does.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.activities.ScoreActivity;
import com.evdavia.main.models.RankListModel;
import com.evdavia.pcp.R;

import java.util.List;

/**
 * The host activity must be a ScoreActivity, since taps call into it directly.
 */
public class ExamTabAdapter extends RecyclerView.Adapter<ExamTabAdapter.TabViewHolder> {
    public Activity activity;
    public List<RankListModel> exams;

    public ExamTabAdapter(Activity activity, List<RankListModel> exams) {
        this.activity = activity;
        this.exams = exams;
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_exam_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position) {
        // Kept final for the click listener; the tab identifies its exam only by this title.
        final String title = exams.get(position).getExamname();
        holder.titleView.setText(title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScoreActivity screen = (ScoreActivity) activity;
                // Order matters: the lookup by title runs first, and the fetch then reads
                // screen.selectedExamId along with the screen's personId and communityId.
                screen.findExamIdByTitle(title);
                screen.fetchQuizRankings(screen.selectedExamId, screen.personId, screen.communityId, 3);
            }
        });
    }

    @Override
    public int getItemCount() {
        return exams.size();
    }

    public static class TabViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TabViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.exam_tab_title);
        }
    }
}
