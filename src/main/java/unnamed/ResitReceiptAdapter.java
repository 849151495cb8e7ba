/*
 * Resit courses paid for, on the payment receipt (as ResitSubjectAdapter).
 */
package unnamed;

import android.app.Activity;

import com.evdavia.main.models.ResitPapersResponseModelV2;

import java.util.List;

public class ResitReceiptAdapter extends ResitSubjectAdapter {

    public ResitReceiptAdapter(Activity activity, List<ResitPapersResponseModelV2.Data.Course> courses) {
        super(activity, courses);
    }
}
