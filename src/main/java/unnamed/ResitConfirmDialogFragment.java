/*
 * Asks the user to confirm the resit payment; on yes the screen goes on to payment.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.evdavia.main.activities.ResitPapersConfirmationActivity;

public class ResitConfirmDialogFragment extends aa {
    public static ResitConfirmDialogFragment instance;

    public static ResitConfirmDialogFragment getInstance() {
        if (instance == null) {
            instance = new ResitConfirmDialogFragment();
        }
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("Do you want to proceed to payment?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((ResitPapersConfirmationActivity) getActivity()).proceedToPayment();
                    }
                })
                .setNegativeButton("No", null)
                .create();
    }
}
