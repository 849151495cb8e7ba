/*
 * Quiz ranking rows: rank, name, city and percentage of each ranked student.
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
 * Display-only rows in list order, with no click handling.
 */
public class QuizRankAdapter extends RecyclerView.Adapter<QuizRankAdapter.RankViewHolder> {
    public Activity activity;
    public List<RankListModel> ranks;

    public QuizRankAdapter(Activity activity, List<RankListModel> ranks) {
        this.activity = activity;
        this.ranks = ranks;
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_quiz_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(RankViewHolder holder, int position) {
        RankListModel rank = ranks.get(position);
        holder.rankView.setText(rank.getRank());
        // The name is shown after passing through ScoreActivity.formatDisplayName.
        holder.nameView.setText(ScoreActivity.formatDisplayName(rank.getName()));
        holder.cityView.setText(rank.getCity());
        // The percentage is followed by a "%" sign, so 72.5 shows as "72.5%"; a null value would
        // read "null%".
        holder.percentView.setText(rank.getPercentage() + "%");
    }

    @Override
    public int getItemCount() {
        return ranks.size();
    }

    /**
     * Finds the four text views once per inflated row.
     */
    public static class RankViewHolder extends RecyclerView.ViewHolder {
        public TextView rankView, nameView, cityView, percentView;

        public RankViewHolder(View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.rank_position);
            nameView = itemView.findViewById(R.id.rank_name);
            cityView = itemView.findViewById(R.id.rank_city);
            percentView = itemView.findViewById(R.id.rank_percentage);
        }
    }
}
