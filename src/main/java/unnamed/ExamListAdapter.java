/*
 * The student's exams on MyExamActivity: title, section, due date and status of each. A tap
 * opens the exam in MyExamsWebview.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.activities.MyExamsWebview;
import com.evdavia.main.models.MyExamData;
import com.evdavia.pcp.R;

import java.util.List;

/**
 * Binds one row per MyExamData in exams; the list is held, not copied, so a caller that changes it
 * must notify the adapter.
 */
public class ExamListAdapter extends RecyclerView.Adapter<ExamListAdapter.ExamViewHolder> {
    public Activity activity;
    public List<MyExamData> exams;

    public ExamListAdapter(Activity activity, List<MyExamData> exams) {
        this.activity = activity;
        this.exams = exams;
    }

    @Override
    public ExamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExamViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_exam, parent, false));
    }

    @Override
    public void onBindViewHolder(ExamViewHolder holder, int position) {
        // Each bind sets all four texts and a fresh click listener, so a recycled row never keeps
        // an earlier exam's values.
        MyExamData exam = exams.get(position);
        holder.titleView.setText(exam.getExamTitle());
        holder.sectionView.setText(exam.getSectionName());
        holder.dueView.setText(exam.getDueDate());
        holder.statusView.setText(exam.getStatus());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MyExamsWebview reads the exam to open from the user row, kept keyed as ElementMapper reads it back
                ContentValues row = new ContentValues();
                // The exam id goes through ElementMapper.xorKey and is stored as a string via
                // String.valueOf.
                row.put(EncryptedStrings.EXAM_ID_COLUMN, String.valueOf(ElementMapper.xorKey(exam.getExamId())));
                // With no where clause, every row of API_KEY_TABLE gets the new value; the write
                // completes before startActivity, so the next screen starts with it in place.
                AttachmentRepository.getInstance(activity).getWritableDatabase().update(Tables.API_KEY_TABLE, row, null, null);
                activity.startActivity(new Intent(activity, MyExamsWebview.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return exams.size();
    }

    /**
     * Finds the four text views once per row view, so binding does not search the layout again.
     */
    public static class ExamViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, sectionView, dueView, statusView;

        public ExamViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.exam_title);
            sectionView = itemView.findViewById(R.id.exam_section);
            dueView = itemView.findViewById(R.id.exam_due_date);
            statusView = itemView.findViewById(R.id.exam_status);
        }
    }
}
