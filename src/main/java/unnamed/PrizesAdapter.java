/*
 * Tournament prize cards: prize name, description and image.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.models.PrizeViewModelClass;
import com.evdavia.pcp.R;

import java.util.List;

/**
 * Display-only cards in list order, with no click handling. The image comes from the shared
 * RemoteImageLoader instance.
 */
public class PrizesAdapter extends RecyclerView.Adapter<PrizesAdapter.PrizeViewHolder> {
    public Activity activity;
    public List<PrizeViewModelClass> prizes;

    public PrizesAdapter(Activity activity, List<PrizeViewModelClass> prizes) {
        this.activity = activity;
        this.prizes = prizes;
    }

    @Override
    public PrizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrizeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_prize, parent, false));
    }

    @Override
    public void onBindViewHolder(PrizeViewHolder holder, int position) {
        // The prize is read from the list at bind time, so a change to the list shows after the
        // adapter is notified and the row is rebound.
        PrizeViewModelClass prize = prizes.get(position);
        holder.nameView.setText(prize.getAwardName());
        holder.descriptionView.setText(prize.getDescription());
        // The loader is asked afresh on every bind with this prize's image address and the
        // recycled ImageView.
        RemoteImageLoader.getInstance().loadImage(prize.getAwardImage(), holder.imageView);
    }

    @Override
    public int getItemCount() {
        return prizes.size();
    }

    /**
     * Finds the name, description and image views once per inflated row.
     */
    public static class PrizeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, descriptionView;
        public ImageView imageView;

        public PrizeViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.prize_name);
            descriptionView = itemView.findViewById(R.id.prize_description);
            imageView = itemView.findViewById(R.id.prize_image);
        }
    }
}
