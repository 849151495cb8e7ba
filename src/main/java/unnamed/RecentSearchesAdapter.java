/*
 * The user's last searches, one suggestion row each; a tap puts that query back into the search
 * box (which searches it again).
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.activities.SearchActivity;
import com.evdavia.pcp.R;

import java.util.List;

/**
 * Each row shows one past query, and tapping the row hands that query back to the host screen. The
 * host Activity must be a SearchActivity, because the tap handler casts to it.
 */
public class RecentSearchesAdapter extends RecyclerView.Adapter<RecentSearchesAdapter.QueryViewHolder> {
    public Activity activity;
    public List<String> queries;

    public RecentSearchesAdapter(Activity activity, List<String> queries) {
        this.activity = activity;
        this.queries = queries;
    }

    @Override
    public QueryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the suggestion row with attachToRoot false, since the RecyclerView attaches the
        // row itself.
        return new QueryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_sugesstion_row, parent, false));
    }

    @Override
    public void onBindViewHolder(QueryViewHolder holder, int position) {
        // The query is captured in a final local so the click listener keeps the text of this
        // bind. Because the listener is replaced on every bind, a recycled row always sends its
        // current query and never the query from its earlier position.
        final String query = queries.get(position);
        holder.queryView.setText(query);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchActivity) activity).setQueryText(query);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the live list, so the caller must call a notify method after it
        // changes the list.
        return queries.size();
    }

    public static class QueryViewHolder extends RecyclerView.ViewHolder {
        public TextView queryView;

        public QueryViewHolder(View itemView) {
            super(itemView);
            queryView = itemView.findViewById(R.id.tv_sugg_txt);
        }
    }
}
