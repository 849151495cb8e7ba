/*
 * Shows one search-suggestion row for each key of a map from suggestion category to attachment
 * lists, phrased as the query "in" that category. The constructor copies the map's keys into a
 * list whose order fixes each row's position. It also hands the same map to the
 * SuggestionsFragment singleton. Tapping a row passes the query, the whole map and that row's key
 * to the hosting SearchActivity.
 */
package unnamed;

import android.app.Activity;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.activities.SearchActivity;
import com.evdavia.main.models.SearchSuggesstionModel;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchSuggestionAdapter extends RecyclerView.Adapter<SearchSuggestionAdapter.SuggestionViewHolder> {


    public Activity activity;
    public HashMap<String,List<SearchSuggesstionModel.Hits.Source.Attachments>> suggestionsMap;
    public List<String> keys;
    public String query;


    public SearchSuggestionAdapter(Activity activity,String query, HashMap<String,List<SearchSuggesstionModel.Hits.Source.Attachments>> suggestionsMap) {
        this.activity = activity;
        this.suggestionsMap = suggestionsMap;
        // The keys are copied once, so keys added to the map later get no row until a new adapter
        // is built.
        this.keys = new ArrayList<>(suggestionsMap.keySet());
        this.query = query;
        SuggestionsFragment.getInstance().setSuggestionsMap(this.suggestionsMap);

    }

    @Override
    public int getItemCount() {
        return keys.size();
    }

    @Override
    public void onBindViewHolder(final SuggestionViewHolder holder, final int position) {

        holder.bind(position);

        // The listener captures the position at bind time; the cast requires the hosting activity
        // to be a SearchActivity, and any other activity throws ClassCastException on click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchActivity)activity).showSearchResults(query,suggestionsMap,keys.get(position));
            }
        });
    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_sugesstion_row,parent,false);

        return new SuggestionViewHolder(itemView);
    }


    public class SuggestionViewHolder extends RecyclerView.ViewHolder {

        public TextView suggestionText;
        public View itemView;

        public SuggestionViewHolder(View itemView){
            super(itemView);

            this.itemView = itemView;
            suggestionText = (TextView)itemView.findViewById(R.id.tv_sugg_txt);

        }

        /**
         * Builds the query, " in ", the upper-cased key and an "s", so query "math" with key "pdf"
         * gives "math in PDFs", and highlights the query in black. An empty query clears the text,
         * and any exception leaves the row text as it was.
         */
        public void bind(int position){

            try{
                String searchString = "";

                if(!StringUtils.isEmpty(query)){

                        searchString = query+" in "+keys.get(position).toUpperCase() + "s";
                        SpannableString suggestedString = SMUDEUtils.highlightText(query, searchString, activity.getResources().getColor(R.color.black));
                        suggestionText.setText(suggestedString);

                }else {
                    suggestionText.setText("");
                }



            }catch (Exception e){
            }
        }
    }

    /**
     * These static accessors return the adapter's own field references, not copies, and return the
     * map and list as raw types.
     */
    public static String getQuery(SearchSuggestionAdapter searchSuggestionAdapter) {
        return searchSuggestionAdapter.query;
    }

    public static HashMap getSuggestionsMap(SearchSuggestionAdapter searchSuggestionAdapter) {
        return searchSuggestionAdapter.suggestionsMap;
    }

    public static List getKeys(SearchSuggestionAdapter searchSuggestionAdapter) {
        return searchSuggestionAdapter.keys;
    }

    public static Activity getActivity(SearchSuggestionAdapter searchSuggestionAdapter) {
        return searchSuggestionAdapter.activity;
    }
}
