/*
 * Asks the user to confirm the re-registration payment; on yes the screen goes on to payment.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.evdavia.main.activities.ReregPapersConfirmationActivity;

public class ConfirmPayDialogFragment extends aa {
    public static ConfirmPayDialogFragment instance;

    public static ConfirmPayDialogFragment getInstance() {
        if (instance == null) {
            instance = new ConfirmPayDialogFragment();
        }
        return instance;
    }

    /** Goes on to payment on the screen that showed the dialog. */
    public void proceed() {
        ((ReregPapersConfirmationActivity) getActivity()).proceedToPayment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("Do you want to proceed to payment?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        proceed();
                    }
                })
                .setNegativeButton("No", null)
                .create();
    }
}
