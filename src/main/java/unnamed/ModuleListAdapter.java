/*
 * Shows course modules as expandable cards in a RecyclerView, each with the module name, a
 * circular progress bar colored from progress and performance, and a button whose icon depends on
 * the module's summary-stack state. Progress, topics and summary-stack data come from
 * AttachmentRepository, while navigation, downloads and snackbars go through the host activity,
 * which must be a ModuleListActivity. requestDownload stores a module and its holder on the
 * activity; on a later bind, the row whose ID matches opens that module's elements and clears both
 * fields. Row clicks are wired in onBindViewHolder, and the holder handles download-button clicks
 * itself.
 */
package unnamed;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.activities.ModuleListActivity;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.natasa.progressviews.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;

import libs.evdavia.com.logger.Logger;

public class ModuleListAdapter extends RecyclerView.Adapter<ModuleListAdapter.ModuleListAdapterListener> {
    /**
     * Backing list, read by position both in binding and in the holder's click handlers; the
     * adapter keeps the reference it was given and does not copy it.
     */
    public List<CourseBookResponse.Modules> modules;
    public Activity activity;
    /**
     * Passed to every TopicsAdapter, and used together with the module ID to look up topics.
     */
    public String courseId;
    /**
     * Receives each bound card's expandable layout. Entries are appended on every bind, so a
     * recycled holder's layout can appear more than once.
     */
    public List<ExpandableLinearLayout>expandableLayouts=new ArrayList<>();

    public ModuleListAdapter(List<CourseBookResponse.Modules> module, Activity activity, String courseId) {

        modules = module;
        this.activity = activity;
        this.courseId = courseId;
        expandableLayouts.clear();
    }

    @Override
    public ModuleListAdapterListener onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R
                .layout.module_list_card_view_v2, parent, false);

        return new ModuleListAdapterListener(itemView);
    }

    @Override
    public void onBindViewHolder(final ModuleListAdapterListener holder, final int position) {

        // Fetched outside the try block, so an invalid position throws to the caller instead of
        // being printed.
        final CourseBookResponse.Modules module = modules.get(position);
        try {
            module.getModuleDescription();
            String moduleId = module.getID();
            holder.position = position;

            // Topic progress and unit number are hidden on every bind, so a recycled card never
            // shows them for another module.
            holder.topicProgressText.setVisibility(View.GONE);
            holder.unitNumberText.setVisibility(View.GONE);
            holder.unitNameText.setText(module.getName());

            // Both values are looked up by module ID. The color depends on performance and
            // progress together, and the arc starts at 270 degrees.
            float progress = AttachmentRepository.getInstance(activity).getProgressValue(moduleId);

            float performanceValue = AttachmentRepository.getInstance(activity).getResultForCourse(moduleId);
            holder.progressBar.setProgressColor(SMUDEUtils.getColorValueForPerformanceV2(performanceValue,progress));

            holder.progressBar.setRoundEdgeProgress(true);
            holder.progressBar.setStartPositionInDegrees(270);
            holder.progressBar.setProgress(progress);


            holder.expandableLayout.setTag(module);
            expandableLayouts.add(holder.expandableLayout);

            // A selectedModule left by requestDownload is matched by case-insensitive ID. Only the
            // matching row opens the module's elements, and only when the activity is not showing
            // progress; it then clears selectedModule and adapterListener so this happens once.
            // Every other row, and every row when nothing is selected, collapses its expandable
            // layout.
            if(((ModuleListActivity)activity).selectedModule != null){
                if(((ModuleListActivity)activity).selectedModule.getID().equalsIgnoreCase(module.getID())){
                    if(!((ModuleListActivity)activity).isProgressShowing()) {
                        ((ModuleListActivity) activity).openModuleElements(module);
                    }
                    ((ModuleListActivity)activity).selectedModule = null;
                    ((ModuleListActivity)activity).adapterListener = null;
                }
                else{
                    holder.expandableLayout.collapse();
                }
            }else {
                holder.expandableLayout.collapse();
            }



            Drawable drawable;
            // When getLastModuleIndex returns 1, the button gets the delete icon tinted black; any
            // other value shows the download-cloud icon.
            boolean isDownloading = AttachmentRepository.getInstance(activity).getLastModuleIndex(moduleId)==1;
            if (isDownloading) {
                 drawable= activity.getResources().getDrawable(R.drawable.ic_delete_b);
                drawable.setColorFilter(activity.getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
                holder.downloadButton.setBackgroundDrawable(drawable);
            }else{
                holder.downloadButton.setBackgroundResource(R.drawable.ic_download_cloud);
            }
            // Hide the summary cards download button when the module has no summary cards
            if(!AttachmentRepository.getInstance(activity).hasSummaryStack(moduleId)){
                holder.downloadButton.setVisibility(View.GONE);
            }else{
                holder.downloadButton.setVisibility(View.VISIBLE);
            }

            // A new listener is set on each bind so that it captures the current module and
            // holder. If the module has a summary stack and its index is not 1, a click requests
            // the download when a network is available, or shows the no-network snackbar
            // otherwise, and then returns without opening the module. In every other case it opens
            // the module's elements.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AttachmentRepository.getInstance(SMUDEApp.getInstance()).hasSummaryStack(module.getID())&&AttachmentRepository.getInstance(activity).getLastModuleIndex(module.getID())!=1){
                        if(SMUDEUtils.isNetworkAvailable(activity)) {
                            requestDownload(module, holder);
                        }else{
                            SMUDEUtils.showSnackbar(((ModuleListActivity)activity).getContentRootView(),
                                    SMUDEApp.getInstance()
                                                                                                                                                                                                                                                                                                        .getString(R.string.no_network_dialog_title),
                                                                                                                                                                                                                                                                                                                                                                   SMUDEApp.getInstance().getString(R.string
                                            .no_network_dialog_desc));
                        }

                        return;
                    }
                    // Open the module elements
                    ((ModuleListActivity)activity).openModuleElements(module);
                }
            });
        }catch(Exception e)
        {
           // Any exception while binding, including a failed cast of the activity, is only
           // printed, and the card is left partly bound.
           SMUDEUtils.printStack(e);
        }
    }

    /**
     * Static accessor the holder's constructor uses to reach the adapter's activity.
     */
    public static Activity getActivity(ModuleListAdapter moduleListAdapter) {
        return moduleListAdapter.activity;
    }

    @Override
    public int getItemCount() {
        return modules.size();
    }


    /**
     * Puts a TopicsAdapter on the holder's topic list, first from getTopicsForStudy. If that
     * returns an empty list, getTopics is called with the same display priority, course and
     * module, and its adapter replaces the first one.
     */
    public void loadTopics(ModuleListAdapterListener holder, CourseBookResponse.Modules module){
        String moduleId = module.getID();

        List<CourseBookResponse.Modules.CourseTopics> topics = AttachmentRepository.getInstance(activity)
                .getTopicsForStudy(module.getDisplayPriority(),courseId,moduleId);

        if(topics!=null) {
            TopicsAdapter topicsAdapter = new TopicsAdapter(topics, activity, courseId);
            holder.topicsRecycler.setAdapter(topicsAdapter);
        }
        if(topics == null || topics.size() == 0){
            topics = AttachmentRepository.getInstance(activity).getTopics(module.getDisplayPriority(),courseId,moduleId);
            TopicsAdapter topicsAdapter = new TopicsAdapter(topics, activity, courseId);
            holder.topicsRecycler.setAdapter(topicsAdapter);
        }


    }


   /**
    * Writes a debug log line with the method's name.
    */
   public void closeOtherExpandableLayouts(ExpandableLinearLayout expandableLayout){
       Logger.d("SMUDE","closeOtherExpandableLayouts");
    }

    /**
     * When FeatureFlags.analyticsEnabled is set, an analytics event is logged first, passing the
     * module's string form. Unless the module's index is already 1, the module and holder are
     * stored on the activity and the activity is asked to fetch the module contents;
     * onBindViewHolder later matches and clears that stored pair.
     */
    public void requestDownload(CourseBookResponse.Modules module,ModuleListAdapterListener  holder){
        if(FeatureFlags.analyticsEnabled){
            SMUDEUtils.myEventForLearn(activity, ApiConstants.EVENT_NAME_LEARN, module + "",
            "summaryCardDownloadClickAction");
        }
        boolean isDownloading = AttachmentRepository.getInstance(activity).getLastModuleIndex(module.getID())==1;
        if(!isDownloading){
            ((ModuleListActivity)activity).selectedModule = module;
            ((ModuleListActivity)activity).adapterListener = holder;
            ((ModuleListActivity) activity).fetchModuleContents(module.getID());
        }
    }

    // holds each cardview element
    public class ModuleListAdapterListener extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout rootView;
        public TextView unitNameText;
        public TextView unitNumberText;
        public TextView topicProgressText;
        public Button downloadButton;
        public CircleProgressBar progressBar;
        public RecyclerView topicsRecycler;
        public ExpandableLinearLayout expandableLayout;
        /**
         * Set to the bound position in onBindViewHolder.
         */
        public int position;

        public ModuleListAdapterListener(View itemView) {
            super(itemView);
            // Each cast must match the view type in module_list_card_view_v2; a mismatch throws
            // here when the holder is created.
            topicProgressText = (TextView) itemView.findViewById(R.id.tvtopicwise_progress);
            unitNameText = (TextView) itemView.findViewById(R.id.tvunitname);
            unitNumberText = (TextView) itemView.findViewById(R.id.tvunitnumber);
            rootView = (LinearLayout) itemView.findViewById(R.id.ll_module_rootview);
            progressBar = (CircleProgressBar) itemView.findViewById(R.id.circle_progressbar);
            expandableLayout = (ExpandableLinearLayout) itemView.findViewById(R.id.expandableLayout);
            topicsRecycler = (RecyclerView) itemView.findViewById(R.id.rv_topics);
            downloadButton = (Button) itemView.findViewById(R.id.btn_download);
            // The topic list gets its own LinearLayoutManager built from the adapter's activity, a
            // fixed size, and a decoration with 10-pixel side spacing.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(ModuleListAdapter.this));
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            topicsRecycler.setLayoutManager(mLayoutManager);
            topicsRecycler.setHasFixedSize(true);
            topicsRecycler.addItemDecoration(new TopicSpacingDecoration(10));
            // Only the download button is routed to this holder's onClick; the root view's
            // listener is set during binding.
            downloadButton.setOnClickListener(this);

        }

        public final void expandModule(CourseBookResponse.Modules module)
        {
            // Expands this card's expandable layout, then closeOtherExpandableLayouts.
            expandableLayout.expand();
            closeOtherExpandableLayouts(expandableLayout);
        }

        public void onRootClick(int position)
        {
            // Applies the binding-time root-click rule to a given position. A module with a
            // summary stack and an index other than 1 is downloaded, or refused with the
            // no-network snackbar. Any other module is expanded here rather than opened.
            final CourseBookResponse.Modules module = modules.get(position);
            if(AttachmentRepository.getInstance(SMUDEApp.getInstance()).hasSummaryStack(module.getID())&&AttachmentRepository.getInstance(activity).getLastModuleIndex(module.getID())!=1){
                if(SMUDEUtils.isNetworkAvailable(activity)) {
                    requestDownload(module, this);
                    closeOtherExpandableLayouts(expandableLayout);
                }else{
                    SMUDEUtils.showSnackbar(((ModuleListActivity)activity).getContentRootView(),
                                                                                                                                                                                                                                                                                                                                                    SMUDEApp.getInstance()
                                                                                                                                                                                                                                                                                                                                                            .getString(R.string.no_network_dialog_title),
                                                                                                                                                                                                                                                                                                                                                                               SMUDEApp.getInstance().getString(R.string
                                    .no_network_dialog_desc));
                }

                return;
            }

            expandModule(module);
        }
        public void onDownloadButtonClick(int position)
        {
            final CourseBookResponse.Modules module = modules.get(position);
            // Topics are loaded into the card before the branch, so they are refreshed whether the
            // click downloads or deletes.
            loadTopics(this,module);

            // An index of 1 selects the delete branch. It logs an analytics event, resets the
            // element rank to 0, deletes the module's summary stacks, swaps the icon to
            // ic_download, updates the activity's auto-play visibility and collapses the
            // expandable layout. Any other index starts a download when a network is available.
            boolean isDownloading = AttachmentRepository.getInstance(activity).getLastModuleIndex(module.getID())==1;
            if (!isDownloading) {
               if(SMUDEUtils.isNetworkAvailable(activity)) {
                    requestDownload(module, this);
                }else{
                    SMUDEUtils.showSnackbar(((ModuleListActivity)activity).getContentRootView(),
                                                                                                                                                                                                                                                                                                                                                    SMUDEApp.getInstance()
                                                                                                                                                                                                                                                                                                                                                            .getString(R.string.no_network_dialog_title),
                                                                                                                                                                                                                                                                                                                                                                               SMUDEApp.getInstance().getString(R.string
                                            .no_network_dialog_desc));
                }
            } else {
                if(FeatureFlags.analyticsEnabled){
                    SMUDEUtils.myEventForLearn(activity, ApiConstants.EVENT_NAME_LEARN, module.getID(),
                    "summaryCardDeleteClickAction");
                }
                //Deleting summary stacks
                AttachmentRepository.getInstance(SMUDEApp.getInstance()).updateElementRank(0, module.getID());
                AttachmentRepository.getInstance(SMUDEApp.getInstance()).deleteSummaryStacks(module.getID());
                downloadButton.setBackgroundResource(R.drawable.ic_download);
                ((ModuleListActivity)activity).updateAutoPlayVisibility();
                expandableLayout.collapse();
            }
            closeOtherExpandableLayouts(expandableLayout);

        }
        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's ID, passing the position from l() to the matching
            // handler; views with other IDs are ignored.
            switch(v.getId())
            {
                case R.id.ll_module_rootview:
                    try {
                        onRootClick(getAdapterPosition());
                    } catch (Exception e) {
                        // failures of a single click are only printed
                        SMUDEUtils.printStack(e);
                    }
                    break;

                case R.id.btn_download :
                    try {
                        onDownloadButtonClick(getAdapterPosition());
                    } catch (Exception e) {
                        // failures of a single click are only printed
                        SMUDEUtils.printStack(e);
                    }
                    break;
            }
        }
    }


    public class TopicSpacingDecoration extends RecyclerView.ItemDecoration
    {

        public int margin;

        /**
         * The margin is in pixels, since getItemOffsets works in pixels.
         */
        public TopicSpacingDecoration(int margin){
            this.margin = margin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // Only the left and right offsets are set, so with the 10 used here each topic item
            // gets 10 pixels on both sides; top and bottom keep whatever values outRect already
            // holds.
            outRect.left = margin;
            outRect.right = margin;
        }

    }

}
