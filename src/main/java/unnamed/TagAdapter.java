/*
 * Renders a list of tag strings as rows whose highlight follows the tag that SearchResultsFragment
 * reports as selected. Tapping a tag tells that fragment to filter by it and then rebinds every
 * row, so the highlight moves to whatever tag the fragment now reports.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.pcp.R;

import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

    public List<String> tags;
    public Activity activity;

    public TagAdapter(Activity activity, List<String> tags) {
        this.tags = tags;
        this.activity = activity;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_tags_list, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {

        String item = tags.get(position);

        // Labels are pluralised by appending s, so Video becomes Videos, except the All tag, which
        // shows as All whatever its case.
        if(!item.equalsIgnoreCase("All"))
            holder.tagText.setText(tags.get(position)+"s");
        else
            holder.tagText.setText("All");

        // The comparison ignores case; getSelectedTag must not return null, or this line throws.
        if(SearchResultsFragment.getInstance().getSelectedTag().equalsIgnoreCase(item)){
            holder.tagText.setTextColor(activity.getResources().getColor(R.color.theme_color));
            holder.tagText.setBackgroundResource(R.drawable.search_tag_item_background_selected);
        }else{
            holder.tagText.setTextColor(activity.getResources().getColor(R.color.greyscale002));
            holder.tagText.setBackgroundResource(R.drawable.search_tag_item_background);
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String s = tags.get(position);
                SearchResultsFragment.getInstance().filterResultsByTag(s);
                // A full rebind is used because both the old and new selected tags change colour,
                // and the old position is not tracked here.
                notifyDataSetChanged();

            }
        });

    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {

        public TextView tagText;
        public View rootView;

        public TagViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            tagText = rootView.findViewById(R.id.tv_tag_text);
        }
    }

}
