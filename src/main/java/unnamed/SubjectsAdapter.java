/*
 * Shows a list of paper results as fixed-size circular tiles in a RecyclerView laid out by a
 * StaggeredGridLayoutManager. onCreateViewHolder inflates each tile and sizes it through
 * SMUDEUtils.getDPI, and the holder looks up its views and tints the two ring backgrounds orange
 * once. onBindViewHolder then fills each recycled tile from the result at its position. The
 * adapter keeps the caller's list reference rather than a copy, so later changes to that list must
 * be followed by a RecyclerView notify call to be shown.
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

import com.evdavia.main.models.ReRegPapersResponseModel;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import java.util.List;

public class SubjectsAdapter extends RecyclerView.Adapter<SubjectsAdapter.SpecializationViewHolder> {

    public Activity activity;
    public List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> results;

    public SubjectsAdapter(Activity activity, List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> results) {
        this.activity = activity;
        this.results = results;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because its size is read directly here.
        return results.size();
    }

    @Override
    public void onBindViewHolder(final SpecializationViewHolder holder, final int position) {
        final ReRegPapersResponseModel.ReregPaperDataModel.D.Results data = results.get(position);

        holder.courseIdView.setText(data.getShort());
        holder.titleView.setText(data.getText());
        // The overlay is set to GONE on every bind, so a recycled tile never shows overlay state
        // left over from an earlier item.
        holder.overlayView.setVisibility(View.GONE);
        ((GradientDrawable) holder.whiteCircle.getBackground()).setColor(activity.getResources().getColor(R.color.white));

    }

    @Override
    public SubjectsAdapter.SpecializationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_circle_specialization, parent, false);
        // The inflated view is given layout params by the parent RecyclerView's layout manager, so
        // this cast throws ClassCastException if the list is not laid out with a
        // StaggeredGridLayoutManager.
        ViewGroup.MarginLayoutParams layoutParams = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams());
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width and height get the same converted value, so every tile is square whatever the
        // screen density.
        layoutParams.height = SMUDEUtils.getDPI(155, metrics);
        layoutParams.width = SMUDEUtils.getDPI(155, metrics);
        view.setLayoutParams(layoutParams);
        return new SubjectsAdapter.SpecializationViewHolder(view);
    }

    /**
     * The holder is a non-static inner class so that its constructor can use the adapter's
     * activity to resolve colours.
     */
    public class SpecializationViewHolder extends RecyclerView.ViewHolder {
        public View itemView, innerCircle, outerCircle, whiteCircle;
        public TextView courseIdView, titleView;
        public FrameLayout overlayView;

        public SpecializationViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            courseIdView = (TextView) itemView.findViewById(R.id.tv_course_id);
            titleView = (TextView) itemView.findViewById(R.id.tv_course_title);
            overlayView = (FrameLayout) itemView.findViewById(R.id.fl_selected_overlay);
            innerCircle = itemView.findViewById(R.id.inner_circle);
            outerCircle = itemView.findViewById(R.id.outer_circle);
            whiteCircle = itemView.findViewById(R.id.ll_white_circle);

            // The orange MULTIPLY tint is applied once per created holder, not per bind, because
            // it is the same for every item.
            innerCircle.getBackground().setColorFilter(activity.getResources().getColor(R.color.orange), PorterDuff.Mode.MULTIPLY);
            outerCircle.getBackground().setColorFilter(activity.getResources().getColor(R.color.orange), PorterDuff.Mode.MULTIPLY);
        }
    }
}
