/*
 * Elective papers a student may pick on OptionalSubjectsActivity: name and code with a check box;
 * a tap adds the paper to (or removes it from) the screen's selection for its group.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.activities.OptionalSubjectsActivity;
import com.evdavia.main.models.ReRegPapersResponseModel.ReregPaperDataModel.D.Results;
import com.evdavia.pcp.R;

import java.util.List;

/**
 * Reuses ListItemsAdapter's row holder and the row_pending_paper layout. Selection lives on
 * OptionalSubjectsActivity, not on the papers, so the check box is read from screen.containsResult
 * on each bind and after each tap.
 */
public class OptionalPaperAdapter extends RecyclerView.Adapter<ListItemsAdapter.PaperViewHolder> {
    public Activity activity;
    public List<Results> papers;

    public OptionalPaperAdapter(Activity activity, List<Results> papers) {
        this.activity = activity;
        this.papers = papers;
    }

    @Override
    public ListItemsAdapter.PaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListItemsAdapter.PaperViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pending_paper, parent, false));
    }

    @Override
    public void onBindViewHolder(final ListItemsAdapter.PaperViewHolder holder, int position) {
        final Results paper = papers.get(position);
        // The host must be OptionalSubjectsActivity; any other activity makes this cast throw
        // ClassCastException on the first bind.
        final OptionalSubjectsActivity screen = (OptionalSubjectsActivity) activity;
        holder.titleView.setText(paper.getText());
        // The paper's short code goes in the semester slot, and the price view is hidden on every
        // row.
        holder.semesterView.setText(paper.getShort());
        holder.priceView.setVisibility(View.GONE);
        holder.checkBox.setChecked(screen.containsResult(paper));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the paper on the screen, then reads containsResult again for the box.
                // The box therefore shows what the screen holds after the call, not just the
                // opposite of its previous state.
                if (screen.containsResult(paper)) {
                    screen.removeResult(paper);
                } else {
                    screen.addResult(paper);
                }
                holder.checkBox.setChecked(screen.containsResult(paper));
            }
        });
    }

    @Override
    public int getItemCount() {
        return papers.size();
    }
}
