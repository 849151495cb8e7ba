/*
 * Papers of a re-registration (compulsory or chosen electives): name and code of each.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.models.ReRegPapersResponseModel.ReregPaperDataModel.D.Results;
import com.evdavia.pcp.R;

import java.util.List;

/**
 * Reuses ListItemsAdapter.PaperViewHolder and the pending-paper row layout instead of declaring
 * its own holder, so the ids it fills come from that layout.
 */
public class ReregCompulsaryListAdapter extends RecyclerView.Adapter<ListItemsAdapter.PaperViewHolder> {
    public Activity activity;
    public List<Results> papers;

    public ReregCompulsaryListAdapter(Activity activity, List<Results> papers) {
        this.activity = activity;
        this.papers = papers;
    }

    @Override
    public ListItemsAdapter.PaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListItemsAdapter.PaperViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pending_paper, parent, false));
    }

    @Override
    public void onBindViewHolder(ListItemsAdapter.PaperViewHolder holder, int position) {
        Results paper = papers.get(position);
        holder.titleView.setText(paper.getText());
        // The row's semester slot shows the paper's short text, not a semester.
        holder.semesterView.setText(paper.getShort());
        // The price and checkbox are hidden on every bind, so these rows show only a title and a
        // code whatever the shared layout holds.
        holder.priceView.setVisibility(View.GONE);
        holder.checkBox.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return papers.size();
    }
}
