/*
 * Shows a dropdown list of program or semester names in a RecyclerView, one card per string. Each
 * bound row is set bold when its text matches, ignoring case, the program name the host activity
 * reports. A tap on a card toggles the list through the activity and then passes the row position
 * back for selection. The host must be a HomeScreenActivity, since both binding and clicks cast to
 * it.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.activities.HomeScreenActivity;
import com.evdavia.pcp.R;

import java.util.List;

public class ProgramListAdapter extends
        RecyclerView.Adapter<ProgramListAdapter.SemesterViewHolder> {
    /**
     * semester Name
     */
    private List<String> semesters;
    /**
     * Activity invoking adapter
     */
    private Activity activity;


    /**
     * Constructor
     *
     * @param activity  Activity invoking adapter
     * @param semesters Semester names
     */
    public ProgramListAdapter(Activity activity, List<String> semesters) {
        this.activity = activity;
        this.semesters = semesters;

    }

    @Override
    public int getItemCount() {
        return semesters.size();
    }


    /**
     * Setting Values on the cards
     *
     * @param holder   Card Container
     * @param position Position of item
     */
    @Override
    public void onBindViewHolder(SemesterViewHolder holder, final int position) {
        // Both typeface branches are needed because rows are recycled: without resetting to
        // NORMAL, a card that once showed the current program would stay bold when reused for
        // another name.
        String semester = semesters.get(position);

        holder.semesterName.setText(semester);
        if(semester.equalsIgnoreCase(((HomeScreenActivity) activity).getProgramName()))
        {
            holder.semesterName.setTypeface(null, Typeface.BOLD);
        }
        else
        {
            holder.semesterName.setTypeface(null, Typeface.NORMAL);
        }
        // The list is toggled before the selection is reported, and the position given is the one
        // captured when this card was bound.
        holder.cardRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeScreenActivity) activity).toggleProgramList();
                ((HomeScreenActivity) activity).selectProgram(position);
            }
        });
    }

    /**
     * Method called while creating new card view
     *
     * @param parent   Parent view
     * @param viewType
     * @return Card Container
     */
    @Override
    public SemesterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means layout parameters declared on the row's root are not
        // applied to the view.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_dropdown_semester_row,null);
        SemesterViewHolder viewHolder = new SemesterViewHolder(view);
        view.setTag(viewHolder);
        return viewHolder;
    }

    /**
     * Bundle of view
     */
    public class SemesterViewHolder extends RecyclerView.ViewHolder {
        public TextView semesterName;
        public CardView cardRoot;

        public SemesterViewHolder(View v) {
            super(v);
            semesterName = (TextView) v.findViewById(R.id.tv_semester_name);
            cardRoot = (CardView) v.findViewById(R.id.ll_root_view);
        }
    }
}
