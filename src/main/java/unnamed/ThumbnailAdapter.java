/*
 * Items of a thumbnail summary card: each item's image and title, one row each.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.models.SummaryCard;
import com.evdavia.main.models.SummaryCardItem;
import com.evdavia.pcp.R;

/**
 * Binds each entry of card.Items to one row_thumbnail row, in list order. The card is kept by
 * reference, so the rows follow whatever Items list it holds when the list is redrawn.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {
    public Activity activity;
    public SummaryCard card;

    public ThumbnailAdapter(Activity activity, SummaryCard card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbnailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_thumbnail, parent, false));
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
        SummaryCardItem item = card.Items.get(position);
        // item_title is used when it is not null, and title is used only when item_title is null,
        // so an empty item_title still shows as empty.
        holder.titleView.setText(item.item_title != null ? item.item_title : item.title);
        if (item.filepath != null) {
            // Spaces are escaped before loading, so a path such as "a b.png" is requested as
            // "a%20b.png". Every other character passes through unchanged.
            RemoteImageLoader.getInstance().loadImage(item.filepath.replace(" ", "%20"), holder.imageView);
        } else {
            // Clearing the drawable keeps a recycled row from still showing the previous item's
            // image.
            holder.imageView.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null Items list gives no rows, so onBindViewHolder is never asked for a position in
        // that case.
        return card.Items == null ? 0 : card.Items.size();
    }

    public static class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.thumbnail_image);
            titleView = itemView.findViewById(R.id.thumbnail_title);
        }
    }
}
