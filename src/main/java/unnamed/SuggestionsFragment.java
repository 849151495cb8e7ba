/*
 * Shows a list under a search box that holds either server suggestions for the typed query or the
 * user's recent searches. searchSuggestions sends queries of three or more characters to SMUDEApi
 * asynchronously, and the response body, as a string, goes to showSuggestions. That method parses
 * it with Gson, flattens every hit into attachment rows, groups the rows by extension and hands
 * the map to SearchSuggestionAdapter. Shorter queries and empty results fall back to
 * showRecentSearches, which reads from SmudeDatabase. onAttach must have stored activity and
 * getViewReferences must have run before initViews or any display method, because the views and
 * context are used without null checks.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.SearchSuggesstionModel;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import libs.evdavia.com.activityhandler.BaseFragment;
import libs.evdavia.com.logger.Logger;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuggestionsFragment extends BaseFragment {
    public RecyclerView suggestionsList;
    /**
     * Read and written only through setSuggestionsMap and getSuggestionsMap; showSuggestions
     * builds its own local map and never stores it here.
     */
    public HashMap<String, List<SearchSuggesstionModel.Hits.Source.Attachments>> suggestionsMap;
    public LinearLayout suggestionsLayout;
    public TextView titleView;
    /**
     * Set in onAttach and used as the context for the layout manager, toasts, adapters and the
     * database.
     */
    public Activity activity;
    /**
     * Set only by getInstance in this class, so every caller of getInstance gets the same fragment
     * object.
     */
    public static SuggestionsFragment instance;
    /**
     * The most recent suggestion request; responses from any other call are ignored.
     */
    private Call<JsonElement> currentCall;

    public SuggestionsFragment() {

    }

    /**
     * Checks and creates without synchronization, so two threads calling it at once could each
     * create a fragment.
     */
    public static SuggestionsFragment getInstance() {
        if (instance == null) {
            instance = new SuggestionsFragment();
        }
        return instance;

    }

    @Override
    public void extractArguments(Bundle bundle) {

    }

    @Override
    public View getDefaultLayout(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_search_suggession,container,false);
    }

    @Override
    public void getViewReferences(View view) {
        // These lookups fill the fields that initViews and the display methods use directly, so
        // this must run first.
        suggestionsLayout=getLinearLayout(view,R.id.ll_suggesstions_view);
        titleView=getTextView(view,R.id.tv_suggesstions_u);
        suggestionsList=getRecyclerView(view,R.id.rv_sugg_view);

    }

    @Override
    public void initViews() {
        LinearLayoutManager layoutManager=new LinearLayoutManager(activity){};
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        suggestionsList.setLayoutManager(layoutManager);
        // Tells RecyclerView that changes to the adapter's contents do not change its own size, so
        // it can skip relaying out itself.
        suggestionsList.setHasFixedSize(true);
        // Starts hidden; the call below makes the list visible only if there are saved searches to
        // show.
        suggestionsLayout.setVisibility(View.GONE);
        showRecentSearches(true);

    }
    public void showSuggestions(String response,String query) {
        try {

            JSONObject root= new JSONObject(response);
            // A body without "hits" shows a toast and returns early, leaving whatever list is
            // already on screen unchanged.
            if(!root.has("hits")){

                Toast.makeText(activity,"No Suggestions found",Toast.LENGTH_SHORT).show();
                return;

            }

            Gson gson=new Gson();
            SearchSuggesstionModel searchSuggesstionModel= gson.fromJson(response, SearchSuggesstionModel.class);

            if (searchSuggesstionModel!=null) {
                List<SearchSuggesstionModel.Hits.Source.Attachments> attachmentsList=new ArrayList<>();
                // A null hit list, source or extension throws here; the catch at the end only logs
                // it, so the old list stays visible.
                for(SearchSuggesstionModel.Hits hits:searchSuggesstionModel.getHits()){
                    List<SearchSuggesstionModel.Hits.Source.Attachments> cachedAttachments=hits.get_source().getAttachments();
                    if(cachedAttachments!=null){
                        for(SearchSuggesstionModel.Hits.Source.Attachments attachments:cachedAttachments){
                            // Copies the hit-level fields onto each attachment so that every row
                            // the adapter gets carries its parent's content id, title, type and
                            // body.
                            attachments.setContentid(hits.get_source().getContentid());
                            attachments.setDctitle(hits.get_source().getDctitle());
                            attachments.setSourceContenttype(hits.get_source().getContenttype());
                            attachments.setContentbody(hits.get_source().getContentbody());
                            attachments.setIsAttachmentNull(false);
                            // Both tests ignore case, so an extension "ZIP" on a hit of type "html
                            // package" is relabelled "HTML Package" and groups with other HTML
                            // packages rather than with plain zips.
                            if(attachments.getExtension().equalsIgnoreCase("zip") && attachments.getSourceContentType().equalsIgnoreCase("HTML Package"))
                                attachments.setExtension("HTML Package");
                        }
                        attachmentsList.addAll(cachedAttachments);

                    }else{
                        // A hit with no attachments still yields one row: its extension is the
                        // hit's content type and isAttachmentNull is true, so it is grouped under
                        // that type.
                        SearchSuggesstionModel.Hits.Source.Attachments attachments=new SearchSuggesstionModel.Hits.Source.Attachments();
                        attachments.setContentid(hits.get_source().getContentid());
                        attachments.setDctitle(hits.get_source().getDctitle());
                        attachments.setSourceContenttype(hits.get_source().getContenttype());
                        attachments.setContentbody(hits.get_source().getContentbody());
                        attachments.setExtension(hits.get_source().getContenttype());
                        attachments.setIsAttachmentNull(true);
                        attachmentsList.add(attachments);

                    }
                }

                // Groups rows by extension, for example rows with pdf, pdf and HTML Package give
                // {pdf: 2 rows, HTML Package: 1 row}; HashMap does not keep the order in which
                // groups were first seen.
                HashMap<String, List<SearchSuggesstionModel.Hits.Source.Attachments>> sourceAttachmentMap=new HashMap<>();
                for(SearchSuggesstionModel.Hits.Source.Attachments sourceAttachment:attachmentsList){
                    if(!sourceAttachmentMap.containsKey(sourceAttachment.getExtension())){
                        sourceAttachmentMap.put(sourceAttachment.getExtension(),new ArrayList<SearchSuggesstionModel.Hits.Source.Attachments>());
                    }
                    sourceAttachmentMap.get(sourceAttachment.getExtension()).add(sourceAttachment);
                }


                // The map is empty only when the response held no hits at all, because every hit
                // adds at least one row.
                if (sourceAttachmentMap.size()>0) {
                    suggestionsLayout.setVisibility(View.VISIBLE);
                    titleView.setText(R.string.txt_suggestions_for_u);
                    suggestionsList.setAdapter(new SearchSuggestionAdapter(activity, query,sourceAttachmentMap));
                    return;
                }

            }

            // Reached when Gson returned null or the hits produced no rows, so the recent searches
            // replace the suggestions.
            showRecentSearches(true);

        } catch (Exception e) {
            Logger.d("SMUDE", "Root Json Exception :" + e);
        }
    }

    public void setSuggestionsMap(HashMap<String, List<SearchSuggesstionModel.Hits.Source.Attachments>> suggestionsMap) {
        this.suggestionsMap = suggestionsMap;
    }

    /**
     * Passing false only hides the list; passing true reloads recent searches and shows them, or
     * hides the list when there are none.
     */
    public void showRecentSearches(boolean isClickClose) {

        if (!isClickClose) {
            suggestionsLayout.setVisibility(View.GONE);
        } else {
            // Asks SmudeDatabase for recent entries, passing 10.
            List<String> list = SmudeDatabase.getInstance(activity).getRecentOrderIds(10);
            if (list.size()>0) {
                suggestionsLayout.setVisibility(View.VISIBLE);
                titleView.setText(R.string.last_searches);
                suggestionsList.setAdapter(new RecentSearchesAdapter(activity, list));
            } else
                suggestionsLayout.setVisibility(View.GONE);
        }


    }

    public HashMap<String, List<SearchSuggesstionModel.Hits.Source.Attachments>> getSuggestionsMap() {
        return suggestionsMap;
    }
    public void fetchSuggestions(String query) {
        searchSuggestions(query);
    }

    public void setLoading(boolean showRecent) {
        showRecentSearches(showRecent);
    }

    public void searchSuggestions(String query) {

        try {

            if (currentCall != null) {
                currentCall.cancel();
                currentCall = null;
            }
            // Empty queries return at once and leave the current list as it is.
            if (StringHelper.isEmpty(query))
                return;
            // A query of "ab" shows the recent searches again, while "abc" triggers a network
            // request.
            if(query.length()>=3) {
                String loginName = SMUDEUtils.getLoginName(SMUDEApp.getInstance());
                String currentProgramId = SharedPreferencesUtil.readPreferences(SMUDEApp.getInstance(), AppConstants.PREF_CURRENT_PROGRAM_ID, "");

                Call<JsonElement> call = SMUDEApi.getInstance().getSearchResultData(
                        loginName,query, "0",
                        "5", currentProgramId);

                currentCall = call;
                if (call != null) {
                    // enqueue returns at once; the result arrives later in one of the two
                    // callbacks below.
                    call.enqueue(new Callback<JsonElement>() {
                        @Override
                        public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                            if (call != currentCall)
                                return;
                            // Retrofit gives a null body for unsuccessful HTTP responses, so those
                            // end in the same toast as a failed request.
                            if (response != null && response.body() != null) {
                                try {

                                    // The JsonElement is turned back into text because
                                    // showSuggestions parses a string with JSONObject and Gson.
                                    showSuggestions(response.body().toString(),query);

                                } catch (Exception e) {

                                }
                            } else {
                                SMUDEUtils.showToastMessage(activity.getResources().getString(R.string.no_search_results));
                            }

                        }

                        @Override
                        public void onFailure(Call<JsonElement> call, Throwable t) {
                            if (call != currentCall)
                                return;
                            // Network or conversion failures show the "no results" toast and leave
                            // the list unchanged.
                            SMUDEUtils.showToastMessage(activity.getResources().getString(R.string.no_search_results));
                        }
                    });
                }
            }else{
                showRecentSearches(true);
            }

        } catch (Exception e) {
            Logger.d("SMUDE", "Search Exception:" + e);
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so the callbacks and view setup can use the host activity as their context.
        this.activity=activity;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (currentCall != null) {
            currentCall.cancel();
            currentCall = null;
        }
        activity = null;
        suggestionsLayout = null;
        titleView = null;
        suggestionsList = null;
    }
}
