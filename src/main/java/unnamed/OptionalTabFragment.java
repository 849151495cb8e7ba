/*
 * Fragment that lists re-registration papers from the local database in a two-row, horizontally
 * scrolling staggered grid. initViews sets the layout manager and then calls loadItems. If
 * setFilterValue was called, loadItems shows the child papers of the paper with that object id
 * through CategorizedPaperAdapter; otherwise it shows the papers returned by getStatus03Reregs
 * through OptionalPaperAdapter.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.ReRegPapersResponseModel;
import com.evdavia.pcp.R;

import java.util.List;

import libs.evdavia.com.activityhandler.BaseFragment;

public class OptionalTabFragment extends BaseFragment {

    /**
     * Set in onAttach and passed to the adapters, so it must be attached before loadItems runs.
     */
    public Activity activity;
    public RecyclerView recyclerView;
    /**
     * Null means unfiltered. It must be set before initViews, or loadItems called again, for the
     * filter to take effect.
     */
    public String filterValue = null;

    public void loadItems() {

        if (filterValue != null){

            // The parent paper is fetched by the filter id and handed to the adapter alongside its
            // children.
            ReRegPapersResponseModel.ReregPaperDataModel.D.Results parentPaperResult = SmudeDatabase.getInstance(SMUDEApp.getInstance()).getReregResultByObjid(filterValue);
            List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> categorizedPapers = SmudeDatabase.getInstance(SMUDEApp.getInstance()).getReregsByRelObjid(filterValue);

            // An empty result sets no adapter, so the list keeps whatever adapter it had, or shows
            // nothing on first load.
            if (categorizedPapers.size()>0){
                CategorizedPaperAdapter categorizedAdapter = new CategorizedPaperAdapter(activity, categorizedPapers, parentPaperResult);
                recyclerView.setAdapter(categorizedAdapter);
            }

        } else {

            List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> optionalPapers = SmudeDatabase.getInstance(SMUDEApp.getInstance()).getStatus03Reregs();
            if (optionalPapers.size() > 0) {
                OptionalPaperAdapter adapter = new OptionalPaperAdapter(activity, optionalPapers);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }

    @Override
    public void extractArguments(Bundle arguments) {
    }

    @Override
    public View getDefaultLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_optional_tab, container, false);
    }

    @Override
    public void getViewReferences(View baseView) {
        // recyclerView is first assigned here, so initViews relies on this having run before it.
        this.recyclerView = getRecyclerView(baseView, R.id.rv_optional_list);
    }

    @Override
    public void initViews() {
        recyclerView.setHasFixedSize(true);
        // Two spans with horizontal orientation gives two rows that scroll sideways.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        loadItems();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

}
