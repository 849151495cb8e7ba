// Stand-in for androidx.fragment.app.DialogFragment under its renamed members (closeDialog, getShownDialog).
package unnamed;

import android.app.Dialog;

public class BaseDialogFragment extends aa {

    public void closeDialog() {
        dismiss();
    }

    public Dialog getShownDialog() {
        return getDialog();
    }
}
