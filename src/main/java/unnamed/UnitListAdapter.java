/*
 * Units (modules) of a course that hold quizzes, one row each with its number and name. A tap
 * selects the unit on QuizUnitListPage, which then lists that unit's quiz elements.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.activities.QuizUnitListPage;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.pcp.R;

import java.util.List;

/**
 * Lists the course's units in the order given. The activity must be a QuizUnitListPage, because a
 * tap casts it to one.
 */
public class UnitListAdapter extends RecyclerView.Adapter<UnitListAdapter.UnitViewHolder> {
    public Activity activity;
    public List<CourseBookResponse.Modules> units;
    public String courseId, courseName, courseCode;

    public UnitListAdapter(Activity activity, List<CourseBookResponse.Modules> units, String courseId, String courseName,
            String courseCode) {
        this.activity = activity;
        // The list must not be null, because getItemCount reads its size directly.
        this.units = units;
        this.courseId = courseId;
        this.courseName = courseName;
        this.courseCode = courseCode;
    }

    @Override
    public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UnitViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_unit, parent, false));
    }

    @Override
    public void onBindViewHolder(UnitViewHolder holder, int position) {
        // Final so that the click listener below can capture this row's unit.
        final CourseBookResponse.Modules unit = units.get(position);
        // Units are numbered by position starting from 1, so the first row shows 1 whatever the
        // unit's id.
        holder.numberView.setText(String.valueOf(position + 1));
        holder.titleView.setText(unit.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static selectedModule is assigned before loadElements runs, so it already
                // holds the tapped unit during that call.
                QuizUnitListPage.selectedModule = unit;
                ((QuizUnitListPage) activity).loadElements();
            }
        });
    }

    @Override
    public int getItemCount() {
        return units.size();
    }

    public static class UnitViewHolder extends RecyclerView.ViewHolder {
        public TextView numberView, titleView;

        public UnitViewHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.unit_number);
            titleView = itemView.findViewById(R.id.unit_title);
        }
    }
}
