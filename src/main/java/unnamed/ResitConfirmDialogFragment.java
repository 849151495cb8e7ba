/*
 * Asks the user to confirm the resit payment; on yes the screen goes on to payment.
 */
package unnamed;

import com.evdavia.main.activities.ResitPapersConfirmationActivity;

public class ResitConfirmDialogFragment extends ConfirmPayDialogFragment {
    public static ResitConfirmDialogFragment instance;

    public static ResitConfirmDialogFragment getInstance() {
        if (instance == null) {
            instance = new ResitConfirmDialogFragment();
        }
        return instance;
    }

    @Override
    public void proceed() {
        ((ResitPapersConfirmationActivity) getActivity()).proceedToPayment();
    }
}
