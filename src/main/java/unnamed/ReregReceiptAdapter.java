/*
 * Papers paid for in a re-registration, on the payment receipt (as ReregCompulsaryListAdapter).
 */
package unnamed;

import android.app.Activity;

import com.evdavia.main.models.ReRegPapersResponseModel.ReregPaperDataModel.D.Results;

import java.util.List;

public class ReregReceiptAdapter extends ReregCompulsaryListAdapter {

    public ReregReceiptAdapter(Activity activity, List<Results> papers) {
        super(activity, papers);
    }
}
