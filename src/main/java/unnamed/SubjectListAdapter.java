/*
 * Semester results: each subject's name, total marks and pass / fail status.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.models.CourseProfileResponse;
import com.evdavia.pcp.R;

import java.util.List;

/**
 * Reuses the pending-paper row for semester results, showing each subject's name, total marks and
 * pass or fail status.
 */
public class SubjectListAdapter extends RecyclerView.Adapter<ListItemsAdapter.PaperViewHolder> {
    public Activity activity;
    public List<CourseProfileResponse.ResultData.Semesters.Subjects> subjects;

    public SubjectListAdapter(Activity activity, List<CourseProfileResponse.ResultData.Semesters.Subjects> subjects) {
        this.activity = activity;
        this.subjects = subjects;
    }

    @Override
    public ListItemsAdapter.PaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListItemsAdapter.PaperViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pending_paper, parent, false));
    }

    @Override
    public void onBindViewHolder(ListItemsAdapter.PaperViewHolder holder, int position) {
        CourseProfileResponse.ResultData.Semesters.Subjects subject = subjects.get(position);
        holder.titleView.setText(subject.getName());
        // The semester slot shows the total marks.
        holder.semesterView.setText(subject.getTotalMarks());
        // The price slot shows the total status, so this row displays no currency.
        holder.priceView.setText(subject.getTotalStatus());
        // The checkbox is hidden on every bind, because results cannot be selected.
        holder.checkBox.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }
}
