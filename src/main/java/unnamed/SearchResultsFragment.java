/*
 * Fragment that shows paged search results grouped by file extension, with a horizontal row of tag
 * bubbles to filter them. Queries go to the search API in pages of pageSize starting at
 * startIndex. Each response is flattened into attachments and kept only if the local
 * AttachmentRepository knows their content id. Kept attachments are merged into the shared
 * attachmentsByExtension map and appended to the adapter after filtering by selectedTag. Load-more
 * and pull-to-refresh both advance startIndex before fetching, and the fetch outcomes end in
 * removeProgressRow.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import libs.evdavia.com.activityhandler.BaseFragment;
import libs.evdavia.com.logger.Logger;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchResultsFragment extends BaseFragment {
    /**
     * Shared instance handed out by getInstance and cleared in onDestroy only while it still
     * refers to the destroyed fragment.
     */
    public static SearchResultsFragment instance;

    /**
     * Host activity set in onAttach; used for UI-thread posts, reading preferences and the results
     * layout manager.
     */
    public Activity activity;

    public RecyclerView tagsRecyclerView;

    public RecyclerView resultsRecyclerView;

    public SearchResultAdapter resultsAdapter;

    /**
     * Master map from extension to every attachment kept so far across all pages; tag bubbles are
     * its keys plus "All", and each new page is merged into its lists.
     */
    public HashMap<String, List<SearchSuggesstionModel.Hits.Source.Attachments>> attachmentsByExtension = new HashMap<>();

    /**
     * Tag filter applied to each newly loaded page and remembered by filterResultsByTag; starts as
     * "All".
     */
    public String selectedTag = "All";
    public String searchQuery;

    /**
     * Offset of the next page; each fetch request moves it on by pageSize, e.g. 0, then 5, then
     * 10.
     */
    public int startIndex = 0;
    public int pageSize = 5;

    public SwipeRefreshLayout swipeRefreshLayout;

    public static SearchResultsFragment getInstance()
    {
        if(instance == null)
        {
            instance = new SearchResultsFragment();

        }
        return instance;
    }

    public HashMap<String, List<SearchSuggesstionModel.Hits.Source.Attachments>> getAttachmentsByExtension() {
        return attachmentsByExtension;
    }

    public void setAttachmentsByExtension(HashMap<String, List<SearchSuggesstionModel.Hits.Source.Attachments>> attachmentsByExtension) {
        this.attachmentsByExtension = attachmentsByExtension;
    }

    public String getSelectedTag() {
        return selectedTag;
    }

    public void setSelectedTag(String selectedTag) {
        this.selectedTag = selectedTag;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public void setStartIndex(int startIndex)
    {
        this.startIndex = startIndex;
    }

    /**
     * In-memory map from download id, as a string, to the content body that download was started
     * for.
     */
    public Map<String,String> downloadIds = new HashMap<>();

    /**
     * Records the pair in memory first and then passes it to DownloadTracker; an exception from
     * the tracker is only logged, so the in-memory entry stays.
     */
    public void saveDownloadId(long downloadId,String contentBody)
    {
        downloadIds.put(String.valueOf(downloadId),contentBody);
        try
        {
            DownloadTracker.saveDownloadId(activity, downloadId, contentBody);
        }
        catch (Exception e)
        {
            Logger.d("SMUDE","Json Map Exception addToHashmap:"+e);
        }

    }

    @Override
    public View getDefaultLayout(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching to the container, since the view returned here is attached by
        // the fragment host.
        return inflater.inflate(R.layout.fragment_search_results,container,false);
    }

    @Override
    public void getViewReferences(View view) {

        resultsRecyclerView = getRecyclerView(view, R.id.rv_search_results);

        tagsRecyclerView = getRecyclerView(view, R.id.rv_tags_bubble);
        swipeRefreshLayout = view.findViewById(R.id.sl_swipe_to_refresh);
        // Called after the lookups so swipeRefreshLayout is already set when the listener is
        // added.
        setupRefreshListener();
    }

    public void setupRefreshListener()
    {
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Logger.d("SMUDE","onRefresh");
                        // A pull asks for the next page by advancing startIndex rather than
                        // reloading from zero; with no query set, nothing is fetched.
                        if(!StringUtils.isEmpty(searchQuery))
                        {
                            startIndex += pageSize;
                            fetchSearchResults(searchQuery);
                        }
                    }
                }
        );
    }

    @Override
    public void initViews() {


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity) {
        };
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        resultsRecyclerView.setLayoutManager(linearLayoutManager);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change.
        resultsRecyclerView.setHasFixedSize(true);

        setupResultsAdapter();
    }

    public void setupResultsAdapter()
    {
        // Paging starts from zero again because a new adapter is being built.
        startIndex = 0;

        resultsAdapter = new SearchResultAdapter(activity,
                searchQuery,
                this,
                attachmentsByExtension,resultsRecyclerView);

        resultsRecyclerView.setAdapter(resultsAdapter);

        List<String> tagsList = new ArrayList<>();
        tagsList.add("All");

        // Tags come from the master map, so results it already holds show their extensions at
        // once; HashMap iteration order sets the tag order.
        for(Map.Entry<String, List<SearchSuggesstionModel.Hits.Source.Attachments>> expectedListItem1 : attachmentsByExtension.entrySet()) {
            String expectedListExtension = expectedListItem1.getKey();
            tagsList.add(expectedListExtension);
        }

        setupTagBubbles(tagsList);

        // Fired by the adapter when more rows are wanted; startIndex moves on by pageSize and the
        // request is started from a new thread.
        resultsAdapter.setListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A null item shows the progress row at the end of the list
                resultsAdapter.getAttachmentList().add(null);
                // The placeholder's position is the new last index, e.g. 5 after five results.
                resultsAdapter.notifyItemInserted(resultsAdapter.getAttachmentList().size() - 1);
                if(!StringUtils.isEmpty(searchQuery))
                {
                    startIndex += pageSize;

                    new Thread(() -> fetchSearchResults(searchQuery)).start();
                }
            }
        });
    }

    /**
     * Replaces the visible rows with the master map filtered by the tag and keeps the tag, so
     * later pages are filtered the same way.
     */
    public void filterResultsByTag(String tag)
    {
        this.selectedTag = tag;

        List<SearchSuggesstionModel.Hits.Source.Attachments> filteredList = resultsAdapter.filterAttachments(attachmentsByExtension,tag);
        resultsAdapter.getAttachmentList().clear();
        resultsAdapter.getAttachmentList().addAll(filteredList);
        resultsAdapter.notifyDataSetChanged();
    }

    public final void setupTagBubbles(List<String> tagsList)
    {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

        // Skipped when the tag view is missing or the list is empty; the callers here always pass
        // at least "All".
        if(null != tagsRecyclerView && tagsList.size() > 0)
        {
            tagsRecyclerView.setLayoutManager(linearLayoutManager);

            TagsAdapter tagsAdapter = new TagsAdapter(getActivity(), tagsList);

            tagsRecyclerView.setAdapter(tagsAdapter);
        }

    }

    public void fetchSearchResults(String querySearch)
    {
        try
        {

            // Queries shorter than three characters send nothing, e.g. "ab"; startIndex and
            // pageSize go as strings with the login name and current program id, and enqueue runs
            // the call asynchronously.
            if(!StringUtils.isEmpty(querySearch) && querySearch.length() >= 3)
            {
                String loginName = SMUDEUtils.getLoginName(SMUDEApp.getInstance());

                String programId = SharedPreferencesUtil.readPreferences(SMUDEApp.getInstance(),AppConstants.PREF_CURRENT_PROGRAM_ID,"");



                Call<JsonElement> call = SMUDEApi.getInstance().getSearchResultData(
                        loginName,
                        querySearch,
                        String.valueOf(startIndex),
                        String.valueOf(pageSize),
                        programId);
                if(call != null) {
                    call.enqueue(new Callback<JsonElement>() {
                        @Override
                        public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                            // Responses without a body are ignored; a body is handed on as its
                            // JSON text.
                            if (response != null && response.body() != null) {
                                handleSearchResponse(response.body().toString(), querySearch);
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonElement> call, Throwable t) {

                            // A failed call still clears the spinner or placeholder, posted to the
                            // UI thread because it changes views.
                            getHostActivity(SearchResultsFragment.this).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    removeProgressRow();
                                }
                            });
                        }
                    });
                }
            }
        }
        catch (Exception e)
        {
            // Errors while building or enqueuing the request are only logged.
            Logger.d("SMUDE","Search Exception:"+e);
        }
    }

    /**
     * Turns one page of JSON results into adapter rows; parsing and merging into the master map
     * happen on the calling thread, while views are only changed inside runOnUiThread blocks.
     */
    public void handleSearchResponse(String response,String query)
    {
            try {
                //Checking if the last response contains search results or not

                    JSONObject j = new JSONObject(response);
                    // A response without a hits key ends paging: the progress row is removed and a
                    // toast is shown.
                    if(!j.has("hits"))
                    {
                        activity.runOnUiThread(this::removeProgressRow);
                        SMUDEUtils.showToastMessage("No More Results to show.");
                        return;
                    }
                    SearchSuggesstionModel searchResultModel = new Gson().fromJson(response, SearchSuggesstionModel.class);
                    if(searchResultModel != null)
                    {
                        List<SearchSuggesstionModel.Hits.Source.Attachments> attachmentList = new ArrayList<>();

                        // Flattens the hits into one list, copying each hit's content id, dctitle,
                        // content type and content body onto each of its attachments.
                        for(SearchSuggesstionModel.Hits hits : searchResultModel.getHits())
                        {
                            List<SearchSuggesstionModel.Hits.Source.Attachments> internalAttachment = hits.get_source().getAttachments();

                            if(internalAttachment != null) {

                                for (SearchSuggesstionModel.Hits.Source.Attachments source : internalAttachment) {
                                    source.setContentid(hits.get_source().getContentid());
                                    source.setDctitle(hits.get_source().getDctitle());
                                    source.setSourceContenttype(hits.get_source().getContenttype());
                                    source.setContentbody(hits.get_source().getContentbody());

                                    // For an "HTML Package" hit, its content type replaces each
                                    // attachment's own extension, so they are grouped under it.
                                    if(hits.get_source().getContenttype().equalsIgnoreCase("HTML Package"))
                                    {
                                        source.setExtension(hits.get_source().getContenttype());
                                    }
                                    source.setIsAttachmentNull(false);
                                }
                                attachmentList.addAll(internalAttachment);
                            }
                            else
                            {
                                // A hit without attachments becomes one synthetic entry whose
                                // extension is the hit's content type, flagged with
                                // setIsAttachmentNull(true).
                                SearchSuggesstionModel.Hits.Source.Attachments attachment = new SearchSuggesstionModel.Hits.Source.Attachments();
                                attachment.setContentid(hits.get_source().getContentid());
                                attachment.setDctitle(hits.get_source().getDctitle());
                                attachment.setSourceContenttype(hits.get_source().getContenttype());
                                attachment.setContentbody(hits.get_source().getContentbody());
                                attachment.setExtension(hits.get_source().getContenttype());
                                attachment.setIsAttachmentNull(true);
                                attachmentList.add(attachment);
                            }
                        }


                        // Holds only this page's groups, kept apart from the master map so that
                        // only the new rows are appended to the adapter later.
                        HashMap<String,List<SearchSuggesstionModel.Hits.Source.Attachments>> updatedAttachments = new HashMap<>();


                        for(SearchSuggesstionModel.Hits.Source.Attachments source : attachmentList)
                        {
                            Object localAttachmentFile = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getElementByContentId(source.getContentid());

                            // Only attachments known to the local repository are grouped by extension
                            if(localAttachmentFile != null) {
                                // Entries sharing an extension share one list, e.g. two kept pdf
                                // results give one key with two items.
                                if (updatedAttachments.containsKey(source.getExtension())) {
                                    List<SearchSuggesstionModel.Hits.Source.Attachments> existingAttachmentList = updatedAttachments.get(source.getExtension());
                                    existingAttachmentList.add(source);
                                } else {
                                    List<SearchSuggesstionModel.Hits.Source.Attachments> newAttachmentList = new ArrayList<>();
                                    newAttachmentList.add(source);
                                    updatedAttachments.put(source.getExtension(), newAttachmentList);
                                }
                            }
                        }



                        // When nothing on this page is known locally, only the progress row is
                        // cleared and no rows are added.
                        if(updatedAttachments.size() <= 0)
                        {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    removeProgressRow();
                                }
                            });


                        }
                        else
                        {
                            for(Map.Entry<String,List<SearchSuggesstionModel.Hits.Source.Attachments>> sources : updatedAttachments.entrySet())
                            {
                                String extension = sources.getKey();
                                // For a known extension the new items are appended to the existing
                                // list, and put stores that same list again.
                                if(attachmentsByExtension.containsKey(extension))
                                {
                                    List<SearchSuggesstionModel.Hits.Source.Attachments> internalList = attachmentsByExtension.get(extension);
                                    internalList.addAll(sources.getValue());
                                    attachmentsByExtension.put(extension,internalList);
                                }
                                else
                                {
                                    attachmentsByExtension.put(extension,sources.getValue());
                                }
                            }

                            Logger.d("SMUDE","Master List Size:"+attachmentsByExtension.size());
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Removed before appending, so the null placeholder never ends
                                    // up between old and new rows.
                                    removeProgressRow();

                                    // Only the new page is filtered and appended; the master map
                                    // would bring earlier rows in again.
                                    List<SearchSuggesstionModel.Hits.Source.Attachments> filteredList = resultsAdapter.filterAttachments(updatedAttachments,selectedTag);

                                    resultsAdapter.getAttachmentList().addAll(filteredList);

                                    resultsAdapter.notifyDataSetChanged();

                                    List<String> tagsList = new ArrayList<>();
                                    tagsList.add("All");

                                    // Rebuilt from the whole master map so extensions first seen
                                    // on this page get a bubble.
                                    for(Map.Entry<String, List<SearchSuggesstionModel.Hits.Source.Attachments>> expectedListItem1 : attachmentsByExtension.entrySet()) {
                                        String expectedListExtension = expectedListItem1.getKey();
                                        tagsList.add(expectedListExtension);
                                    }

                                    showTags(SearchResultsFragment.this, tagsList);

                                }
                            });

                        }


                    }
                } catch (Exception e) {
                    // Parse and model errors are logged and still clear the progress row when an
                    // activity is attached.
                    Logger.d("SMUDE","Root Json Exception :"+e);
                    if (activity != null) {
                        activity.runOnUiThread(this::removeProgressRow);
                    }
                }

    }


    private void removeProgressRow()
    {
        // While a pull-to-refresh spinner is showing, only the spinner is stopped; otherwise a
        // trailing null placeholder is removed if present.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        } else if (!resultsAdapter.getAttachmentList().isEmpty()
                && resultsAdapter.getAttachmentList().get(resultsAdapter.getAttachmentList().size() - 1) == null) {
            resultsAdapter.getAttachmentList().remove(resultsAdapter.getAttachmentList().size() - 1);
            // After removal the size equals the old last index, e.g. removing index 5 from six
            // rows leaves five and notifies position 5.
            resultsAdapter.notifyItemRemoved(resultsAdapter.getAttachmentList().size());
        }
        // Runs in every branch, so the adapter's loading state is reset even when no row was
        // removed.
        resultsAdapter.resetLoading();
    }

    /**
     * No arguments are read; the query, tag and start index come in through the setters.
     */
    @Override
    public void extractArguments(Bundle args) {

    }


    /**
     * Scans the stored JSON map of download id to content body for a case-insensitive match and
     * returns the first matching id found, or -1 when the preference is missing, nothing matches
     * or parsing fails; the in-memory downloadIds map is not consulted.
     */
    public long findDownloadId(String contentBody)
    {
        Logger.d("SMUDE","getDownloadIDForAttachment :"+contentBody);
        String jsonString = SharedPreferencesUtil.readPreferences(activity,AppConstants.PREF_DOWNLOAD_JSON_MAP,null);
        long id = -1;
        if(jsonString != null)
        {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<?> keylist = jsonObject.keys();
                while (keylist.hasNext()){
                    String downloadId = (String)keylist.next();
                    if (jsonObject.getString(downloadId).equalsIgnoreCase(contentBody)){
                        id = Long.parseLong(downloadId);
                        Logger.d("SMUDE","DownloadID: "+id);
                        break;
                    }
                }
            } catch (Exception e){
                Logger.d("SMUDE","Json Map Exception >>>>>>>>>>:"+e);
            }
        }

        return id;
    }


    /**
     * Static accessors read or set a given fragment's fields; getHostActivity and showTags are
     * used by this fragment's own callbacks.
     */
    public static Activity getHostActivity(SearchResultsFragment searchResultsFragment)
    {
        return searchResultsFragment.activity;
    }

    public static SearchResultAdapter getResultsAdapter(SearchResultsFragment searchResultsFragment)
    {
        return searchResultsFragment.resultsAdapter;
    }

    public static SwipeRefreshLayout getSwipeRefreshLayout(SearchResultsFragment searchResultsFragment)
    {
        return searchResultsFragment.swipeRefreshLayout;
    }

    public static int getStartIndex(SearchResultsFragment searchResultsFragment)
    {
        return  searchResultsFragment.startIndex;
    }

    public static int getPageSize(SearchResultsFragment searchResultsFragment)
    {
        return  searchResultsFragment.pageSize;
    }

    public static HashMap getAttachmentsByExtension(SearchResultsFragment searchResultsFragment) {
        return searchResultsFragment.attachmentsByExtension;
    }

    /**
     * Stores the index and returns the value now held.
     */
    public static int setStartIndex(SearchResultsFragment searchResultsFragment,int index)
    {
        searchResultsFragment.startIndex = index;
        return searchResultsFragment.startIndex;
    }

    public static String getSearchQuery(SearchResultsFragment searchResultsFragment)
    {
        return  searchResultsFragment.searchQuery;
    }

    public static void showTags(SearchResultsFragment searchResultsFragment, List<String> tagsList)
    {
        searchResultsFragment.setupTagBubbles(tagsList);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for later use; handleSearchResponse, findDownloadId and onResume rely on it being
        // set.
        this.activity = activity;
    }

    @Override
    public void onResume() {
        // Only runs when some view in the activity holds focus, since its window token is needed
        // to hide the keyboard.
        View view = activity.getCurrentFocus();
        if (view != null) {
            // Hide the soft keyboard
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Clears the shared field only if it still points here, so a newer instance from
        // getInstance is not lost.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
