/*
 * The user's (or batch's) activity feed on the profile screen: message and time of each entry.
 */
package unnamed;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.models.MyActivityResponse;
import com.evdavia.pcp.R;

import java.util.List;

/**
 * Binds each MyActivityResponse in the stored list to one row_activity row. The list is kept, not
 * copied, so callers that change it must notify the adapter.
 */
public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ActivityViewHolder> {
    public List<MyActivityResponse> activities;
    public Activity activity;

    public ActivityAdapter(List<MyActivityResponse> activities, Activity activity) {
        this.activities = activities;
        this.activity = activity;
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing the parent
        // still applies its layout params.
        return new ActivityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_activity, parent, false));
    }

    @Override
    public void onBindViewHolder(ActivityViewHolder holder, int position) {
        MyActivityResponse item = activities.get(position);
        // HTML in the message is rendered as styled text. A null message is set to empty text, so
        // a recycled row does not keep the previous item's message.
        holder.messageView.setText(item.getMessage() == null ? "" : Html.fromHtml(item.getMessage()));
        // The timestamp string is shown exactly as received.
        holder.timeView.setText(item.getTimestamp());
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because no null check is made here.
        return activities.size();
    }

    public static class ActivityViewHolder extends RecyclerView.ViewHolder {
        public TextView messageView, timeView;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder and then reused on every bind.
            messageView = itemView.findViewById(R.id.activity_message);
            timeView = itemView.findViewById(R.id.activity_time);
        }
    }
}
