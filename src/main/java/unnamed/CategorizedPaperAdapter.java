/*
 * Elective papers of one elective group (the parent paper), picked as in OptionalPaperAdapter.
 */
package unnamed;

import android.app.Activity;

import com.evdavia.main.models.ReRegPapersResponseModel.ReregPaperDataModel.D.Results;

import java.util.List;

public class CategorizedPaperAdapter extends OptionalPaperAdapter {
    public Results parent;

    public CategorizedPaperAdapter(Activity activity, List<Results> papers, Results parent) {
        super(activity, papers);
        this.parent = parent;
    }
}
