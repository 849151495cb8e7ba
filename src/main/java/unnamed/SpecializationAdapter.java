/*
 * Shows specialization choices as fixed-size circular tiles in a staggered grid and tracks at most
 * one selected tile by position. The initial selection is the item whose objid matches the old
 * specialization stored on the first re-registration paper. Binding shows an overlay on the
 * selected tile and reports its objid to the hosting SpecalizationActivity. A click, when that
 * activity allows changes, moves the selection, refreshes the old and new rows and reports the new
 * choice.
 */
package unnamed;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evdavia.main.activities.SpecalizationActivity;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.ReRegPapersResponseModel;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import java.util.List;

import libs.evdavia.com.logger.Logger;

public class SpecializationAdapter extends RecyclerView.Adapter<SpecializationAdapter.SpecializationViewHolder> {
    public Activity activity;
    public List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> items;
    /**
     * -1 means nothing is selected; any other value is an index into items.
     */
    public int selectedPosition=-1;

    public SpecializationAdapter(Activity activty, List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> items) {
        this.activity = activty;
        this.items = items;
        // This must run after items is assigned, because findPreviouslySelected searches that
        // list.
        selectedPosition = findPreviouslySelected();

    }

    public static Activity getActivity(SpecializationAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public SpecializationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_circle_specialization, parent, false);
        // The cast requires the RecyclerView to use a StaggeredGridLayoutManager; any other layout
        // manager's params would make it throw ClassCastException.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Every tile is forced to 155 by 155, converted with the display metrics through
        // SMUDEUtils.getDPI, so tile size does not depend on the text.
        layoutParams.height = SMUDEUtils.getDPI(155, metrics);
        layoutParams.width = SMUDEUtils.getDPI(155, metrics);
        view.setLayoutParams(layoutParams);

        return new SpecializationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SpecializationViewHolder specializationViewHolder, final int i) {
        final ReRegPapersResponseModel.ReregPaperDataModel.D.Results item = this.items.get(i);
        // The course label is the fixed text "MBA" for every item.
        SpecializationViewHolder.getCourseIdText(specializationViewHolder).setText("MBA");
        SpecializationViewHolder.getCourseTitleText(specializationViewHolder).setText(item.getText());

        // The overlay is hidden and the circle is reset to white on every bind, so a recycled
        // holder does not carry over another item's selected look.
        SpecializationViewHolder.getSelectedOverlay(specializationViewHolder).setVisibility(View.GONE);
        GradientDrawable backgroundGradient = (GradientDrawable)SpecializationViewHolder.getWhiteCircle(specializationViewHolder).getBackground();
        backgroundGradient.setColor(activity.getResources().getColor(R.color.white));
        // The selected row reports its objid to the activity each time it is bound, not only when
        // it is clicked.
        if(selectedPosition!=-1) {
            if(selectedPosition==i) {
                SpecializationViewHolder.getSelectedOverlay(specializationViewHolder).setVisibility(View.VISIBLE);
                ((SpecalizationActivity) activity).onSpecializationSelected(item.getObjid());
            }else{
                SpecializationViewHolder.getSelectedOverlay(specializationViewHolder).setVisibility(View.GONE);
            }
        }

        // The listener captures this bind's position i and item; notifyItemChanged rebinds the
        // row, which replaces the listener.
        SpecializationViewHolder.getItemView(specializationViewHolder).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Clicks do nothing unless the host is a SpecalizationActivity that currently
                    // allows specialization changes.
                    if (activity instanceof SpecalizationActivity) {
                        boolean allowSpecializationChange = ((SpecalizationActivity) activity).isAllowSpecializationChange();
                        if (allowSpecializationChange) {
                            Logger.d("SMUDE", "In Adapter :" + item.getObjid());

                            // The previously selected row is refreshed to clear its overlay, then
                            // the new row to show it; moving the selection from 2 to 5 rebinds
                            // rows 2 and 5.
                            if(selectedPosition!=-1) {
                                notifyItemChanged(selectedPosition);
                            }
                            selectedPosition =i;
                            notifyItemChanged(selectedPosition);
                            ((SpecalizationActivity) activity).onSpecializationSelected(item.getObjid());
                        }
                    }
                } catch (Exception e) {
                    // Any exception during selection handling is logged and swallowed, so a click
                    // never crashes the list.
                    Logger.d("SMUDE", "Resit Paper adapter Error:" + e);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Returns the index of the first item whose objid equals, ignoring case, the old
     * specialization of the repository's first re-registration paper. It returns -1 when there is
     * no paper, no old value, no items or no match.
     */
    public int findPreviouslySelected(){
        ReRegPapersResponseModel.ReregPaperDataModel.D.Results item = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getFirstReregPaper();
        if(item!=null){
            String SpecializationOp = item.getSpecializationOld();
            if(SpecializationOp!=null && items!=null){

                for(int i=0;i<items.size();i++){
                    if(items.get(i).getObjid().equalsIgnoreCase(SpecializationOp)){
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * The holder reads the colours for tinting from its view's context.
     */
    public static class SpecializationViewHolder extends RecyclerView.ViewHolder {
        public TextView courseIdText, courseTitleText;
        public FrameLayout selectedOverlay;
        public View innerCircle, outerCircle,whiteCircle,rootView;

        public SpecializationViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.courseIdText = (TextView) view.findViewById(R.id.tv_course_id);
            this.courseTitleText = (TextView) view.findViewById(R.id.tv_course_title);
            this.selectedOverlay = (FrameLayout) view.findViewById(R.id.fl_selected_overlay);
            this.innerCircle = view.findViewById(R.id.inner_circle);
            this.outerCircle = view.findViewById(R.id.outer_circle);
            this.whiteCircle = view.findViewById(R.id.ll_white_circle);
            // Both rings are tinted orange once per holder with MULTIPLY, which multiplies the
            // drawable's own colours by orange rather than replacing them.
            innerCircle.getBackground().setColorFilter(view.getContext().getResources().getColor(R.color.orange),
                    PorterDuff.Mode.MULTIPLY);
            outerCircle.getBackground().setColorFilter(view.getContext().getResources().getColor(R.color.orange), PorterDuff.Mode.MULTIPLY);
        }

        /**
         * Static accessors that onBindViewHolder uses to reach the holder's views.
         */
        public static TextView getCourseIdText(SpecializationViewHolder specializationViewHolder) {
            return specializationViewHolder.courseIdText;
        }

        public static TextView getCourseTitleText(SpecializationViewHolder specializationViewHolder) {
            return specializationViewHolder.courseTitleText;
        }

        public static FrameLayout getSelectedOverlay(SpecializationViewHolder specializationViewHolder) {
            return specializationViewHolder.selectedOverlay;
        }

        public static View getWhiteCircle(SpecializationViewHolder specializationViewHolder){
            return specializationViewHolder.whiteCircle;
        }

        public static View getItemView(SpecializationViewHolder specializationViewHolder){
            return specializationViewHolder.rootView;
        }

    }

}
