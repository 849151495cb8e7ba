/*
 * Semester drop-down rows (semester names). A tap selects that semester on the host screen:
 * SectionPageActivity.selectSemester or FinalResultActivity.setCurrentSem, with the semester
 * number found from the name in the semester maps (0, the "all" entry, when not found).
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.activities.FinalResultActivity;
import com.evdavia.main.activities.SectionPageActivity;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import java.util.List;
import java.util.Map;

/**
 * Rows are the given semester names in list order; the adapter keeps no selection of its own.
 */
public class PapersAdapter extends RecyclerView.Adapter<PapersAdapter.SemesterViewHolder> {
    public Activity activity;
    public List<String> semesters;

    public PapersAdapter(Activity activity, List<String> semesters) {
        this.activity = activity;
        this.semesters = semesters;
    }

    @Override
    public SemesterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SemesterViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_dropdown_semester_row, parent, false));
    }

    @Override
    public void onBindViewHolder(SemesterViewHolder holder, int position) {
        final String name = semesters.get(position);
        holder.nameView.setText(name);
        // A fresh listener is set on each bind and captures this row's name, so a recycled row
        // never acts on an older name.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The regular semester map is searched first, and the pending-semester map only
                // when that gives 0. For example, a name stored under key 3 in msmSemesterMap
                // gives 3, and a name in neither map gives 0. Because 0 also means "not found", a
                // name stored under key 0 in the first map is looked up again in the second.
                int semester = findSemester(SMUDEUtils.msmSemesterMap, name);
                if (semester == 0) {
                    semester = findSemester(SMUDEUtils.msmPendingSemMap, name);
                }
                // On any host other than these two screens, the tap has no effect.
                if (activity instanceof SectionPageActivity) {
                    ((SectionPageActivity) activity).selectSemester(semester);
                } else if (activity instanceof FinalResultActivity) {
                    ((FinalResultActivity) activity).setCurrentSem(semester);
                }
            }
        });
    }

    /**
     * Matches values case-insensitively and returns the key of the first match in the map's
     * iteration order; a null name always gives 0.
     */
    public static int findSemester(Map<Integer, String> semesterMap, String name) {
        for (Map.Entry<Integer, String> entry : semesterMap.entrySet()) {
            if (name != null && name.equalsIgnoreCase(entry.getValue())) {
                return entry.getKey();
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return semesters.size();
    }

    public static class SemesterViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public SemesterViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_semester_name);
        }
    }
}
