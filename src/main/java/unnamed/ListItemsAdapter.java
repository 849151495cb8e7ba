/*
 * Pending-paper tiles of PendingPapersManager: course title, semester and price, with a check
 * box. A tap flips the course's selected flag in the repository and updates the page's count and
 * total.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.ResitPapersResponseModelV2;
import com.evdavia.pcp.R;

import java.util.List;

/**
 * Binds each course of the given list, in list order, to a row_pending_paper row. The list is held
 * by reference, not copied, so a tap changes the selected flag on the caller's own Course objects.
 */
public class ListItemsAdapter extends RecyclerView.Adapter<ListItemsAdapter.PaperViewHolder> {
    public Activity activity;
    public List<ResitPapersResponseModelV2.Data.Course> courses;

    public ListItemsAdapter(Activity activity, List<ResitPapersResponseModelV2.Data.Course> courses) {
        this.activity = activity;
        this.courses = courses;
    }

    @Override
    public PaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView adds it to the parent
        // itself.
        return new PaperViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pending_paper, parent, false));
    }

    @Override
    public void onBindViewHolder(final PaperViewHolder holder, int position) {
        final ResitPapersResponseModelV2.Data.Course course = courses.get(position);
        holder.titleView.setText(course.getTitle());
        holder.semesterView.setText(course.getSemester_name());
        // The price is the rupee-symbol string, a space, then the price as returned; for example,
        // a price of 1200 shows as the symbol followed by " 1200".
        holder.priceView.setText(activity.getString(R.string.rupee_symbol) + " " + course.getPrice());
        // The tick is set on every bind because holders are recycled; otherwise a reused row would
        // keep the previous course's state.
        holder.checkBox.setChecked(course.getSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters: the model flag is flipped first, then the box mirrors it. The
                // repository persists it, and only then is PendingPapersManager told, so its count
                // and total use the new state.
                boolean selected = !course.getSelected();
                course.setSelected(selected);
                holder.checkBox.setChecked(selected);
                AttachmentRepository.getInstance(SMUDEApp.getInstance()).updateResitCourseSelection(course, selected);
                PendingPapersManager.getInstance().updateSelection(course, selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * This row holder is shared; OptionalPaperAdapter builds the same holder over the same layout.
     */
    public static class PaperViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, semesterView, priceView;
        public CheckBox checkBox;

        public PaperViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.paper_title);
            semesterView = itemView.findViewById(R.id.paper_semester);
            priceView = itemView.findViewById(R.id.paper_price);
            checkBox = itemView.findViewById(R.id.paper_check);
            // the row takes the tap; the box only shows the state
            checkBox.setClickable(false);
        }
    }
}
