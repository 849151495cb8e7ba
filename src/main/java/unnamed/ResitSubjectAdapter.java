/*
 * Resit courses being paid for: title, semester and price of each.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.models.ResitPapersResponseModelV2;
import com.evdavia.pcp.R;

import java.util.List;

/**
 * Binds resit courses into the shared pending-paper row, showing each course's title, its semester
 * name and its price.
 */
public class ResitSubjectAdapter extends RecyclerView.Adapter<ListItemsAdapter.PaperViewHolder> {
    public Activity activity;
    public List<ResitPapersResponseModelV2.Data.Course> courses;

    public ResitSubjectAdapter(Activity activity, List<ResitPapersResponseModelV2.Data.Course> courses) {
        this.activity = activity;
        this.courses = courses;
    }

    @Override
    public ListItemsAdapter.PaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListItemsAdapter.PaperViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pending_paper, parent, false));
    }

    @Override
    public void onBindViewHolder(ListItemsAdapter.PaperViewHolder holder, int position) {
        ResitPapersResponseModelV2.Data.Course course = courses.get(position);
        // The title goes in the title slot and the semester name in the semester slot.
        holder.titleView.setText(course.getTitle());
        holder.semesterView.setText(course.getSemester_name());
        // The price is written as the rupee symbol from resources, then a space, then the price. A
        // course priced 500 therefore reads as the symbol followed by " 500". Building the text
        // from the activity's string resource means the activity must be set before binding.
        holder.priceView.setText(activity.getString(R.string.rupee_symbol) + " " + course.getPrice());
        // The checkbox is hidden on every bind, so resit rows are never selectable here.
        holder.checkBox.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }
}
