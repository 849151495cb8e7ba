/*
 * Rows of the tournament time table with the time left: quiz, batch, date and time, days left.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.models.RemainingTimeModelClass;
import com.evdavia.pcp.R;

import java.util.List;

/**
 * Binds one RemainingTimeModelClass per row; the row's four text views are looked up once, when
 * the holder is created.
 */
public class RemainingTimeAdapter extends RecyclerView.Adapter<RemainingTimeAdapter.TimeViewHolder> {
    public Activity activity;
    public List<RemainingTimeModelClass> items;

    public RemainingTimeAdapter(Activity activity, List<RemainingTimeModelClass> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TimeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_remaining_time, parent, false));
    }

    @Override
    public void onBindViewHolder(TimeViewHolder holder, int position) {
        // The item is read afresh at each position on every bind, so a recycled row never keeps
        // text from the row it showed before.
        RemainingTimeModelClass item = items.get(position);
        holder.quizView.setText(item.getQuizName());
        holder.batchView.setText(item.getBatch());
        // The date and time share one view, joined by a single space. For example, a date "D" and
        // a time "T" appear as "D T".
        holder.dateView.setText(item.getDate() + " " + item.getTime());
        holder.daysLeftView.setText(item.getDaysLeft());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the four text views of a time-table row, so that binding does not search the view tree
     * again.
     */
    public static class TimeViewHolder extends RecyclerView.ViewHolder {
        public TextView quizView, batchView, dateView, daysLeftView;

        public TimeViewHolder(View itemView) {
            super(itemView);
            quizView = itemView.findViewById(R.id.remaining_quiz);
            batchView = itemView.findViewById(R.id.remaining_batch);
            dateView = itemView.findViewById(R.id.remaining_date);
            daysLeftView = itemView.findViewById(R.id.remaining_days);
        }
    }
}
